/*
 * Base of the Robolectric tests that run the app against the in-process sign-in and database. The
 * @Before method empties both, start keeps every controller so close can destroy it, and idle
 * advances the main looper, where those services post their callbacks.
 */
package com.priralio.bhatt.donation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the tests that run through the stubs' sign-in and database. */
public abstract class DonationTest {
    /**
     * Controllers made by start, in start order. Tests use get(0) to pause, resume or recreate the
     * first activity and may replace entries, and close destroys each.
     */
    final List<ActivityController<?>> started = new ArrayList<>();

    /** Each test starts signed out with an empty database, and its activities are closed after it. */
    @Before
    public void reset() {
        AuthUI.getInstance().signOut(RuntimeEnvironment.getApplication());
        // setValue(null) removes the node, so each test begins with no stored users or orders.
        FirebaseDatabase.getInstance().getReference("UsersData").setValue(null);
        FirebaseDatabase.getInstance().getReference("OrdersData").setValue(null);
    }

    @After
    public void close() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        // Runs tasks already posted to the main looper, such as the auth-state callbacks queued
        // when listeners are added during setup.
        idle(0);
        return controller.get();
    }

    /** Order as MainActivity opens it, after the 1 s user lookup. */
    Order openOrder() {
        Order order = start(Order.class, new Intent().putExtra("subcategory", "books"));
        // Advancing the main clock by 1000 ms lets the delayed lookup, and the callbacks it posts,
        // run before the test inspects Order.
        idle(1000);
        return order;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String signIn() {
        Robolectric.buildActivity(SignInActivity.class).setup();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static DataSnapshot stored(String path) {
        // A one-element array, because the anonymous listener can only write through an
        // effectively final local.
        final DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The listener is posted to the main looper, so without this idle read[0] would still be
        // null.
        idle(0);
        return read[0];
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
