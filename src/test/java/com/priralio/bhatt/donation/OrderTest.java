/*
 * Drives the Order screen through sign-in, address entry, order placing, sign-out and lifecycle
 * changes, checking which fragment fills R.id.fragment and which toolbar items show. After a
 * delayed user lookup, a user with a stored address gets Order_Fragment and one without gets
 * Edit_Fragment. With no connection, neither is added. Saved addresses go to UsersData/<uid> and
 * orders under OrdersData, and the tests read both back through stored.
 */
package com.priralio.bhatt.donation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.priralio.bhatt.donation.FirebaseSupport.OrderDataTime;
import com.priralio.bhatt.donation.FirebaseSupport.UserData;
import com.priralio.bhatt.donation.Fragment.Edit_Fragment;
import com.priralio.bhatt.donation.Fragment.Order_Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderTest extends DonationTest {
    /**
     * FORM and ADDRESS are parallel: ADDRESS[i] is the value of field FORM[i], in the order
     * UserData's constructor takes them after the uid.
     */
    static final int[] FORM = {R.id.order_name, R.id.order_street, R.id.order_landmark, R.id.order_city,
            R.id.order_state, R.id.order_pincode, R.id.order_mobile_number};
    static final String[] ADDRESS = {"Asha", "12 Hill Rd", "Near School", "Vadodara", "Gujarat", "390001", "0712345678"};

    static boolean menuVisible(Order order, int id) {
        // Reads the item from the toolbar's own menu, where Order shows save or edit depending on
        // the fragment.
        return ((Toolbar) order.findViewById(R.id.toolbar_order)).getMenu().findItem(id).isVisible();
    }

    static void fill(Order order, String[] values) {
        for (int i = 0; i < FORM.length; i++) {
            ((EditText) order.findViewById(FORM[i])).setText(values[i]);
        }
    }

    /** A returning user: signed in, with an address stored as Edit_Fragment stores it. */
    Order openAsReturningUser(String uid) {
        // Writing the record before openOrder lets the delayed lookup find it and choose
        // Order_Fragment.
        FirebaseDatabase.getInstance().getReference("UsersData").child(uid).setValue(new UserData(uid,
                ADDRESS[0], ADDRESS[1], ADDRESS[2], ADDRESS[3], ADDRESS[4], ADDRESS[5], ADDRESS[6]));
        Order order = openOrder();
        assertTrue(order.getFragmentManager().findFragmentById(R.id.fragment) instanceof Order_Fragment);
        return order;
    }

    @Test
    public void noConnectionShowsPanelAndReadsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        signIn();
        Order order = openOrder();
        assertEquals(View.VISIBLE, order.findViewById(R.id.no_internet_signin).getVisibility());
        assertNull(order.getFragmentManager().findFragmentById(R.id.fragment));

        // The uid is arbitrary, because with no connection the screen reads nothing.
        PreviousOrders previous = start(PreviousOrders.class, new Intent().putExtra("UserUID", "x"));
        assertEquals(View.VISIBLE, previous.findViewById(R.id.no_internet_signin).getVisibility());
        assertEquals(previous.getString(R.string.no_internet), text(previous, R.id.no_text));
    }

    @Test
    public void signInDialogLeadsThroughStandInToLookup() {
        Order order = openOrder();
        // When signed out, Order asks for sign-in through an AlertDialog instead of picking a
        // fragment.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(order.getString(R.string.signin), shadowOf(dialog).getTitle().toString());

        click(dialog, AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult signInIntent = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(Order.RC_SIGN_IN, signInIntent.requestCode);
        // Pausing Order while the sign-in screen runs mirrors an activity on top of it. The
        // sign-in screen is built by hand because Robolectric only records the requested intent.
        started.get(0).pause();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, signInIntent.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        started.get(0).resume();
        // After the resume, one second lets the lookup run for the new user, who has no stored
        // address and so gets the form.
        idle(1000);
        assertTrue(order.getFragmentManager().findFragmentById(R.id.fragment) instanceof Edit_Fragment);
    }

    @Test
    public void declinedSignInShowsToast() {
        openOrder();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Order", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstTimeUserFillsAndSavesAddress() {
        String uid = signIn();
        Order order = openOrder();
        assertTrue(order.getFragmentManager().findFragmentById(R.id.fragment) instanceof Edit_Fragment);
        assertEquals("", text(order, R.id.order_name));
        assertTrue(menuVisible(order, R.id.save_icon));
        assertFalse(menuVisible(order, R.id.edit_icon));

        String[] partial = ADDRESS.clone();
        // Blanking a single field, the landmark, is enough to refuse the save.
        partial[2] = "";
        fill(order, partial);
        shadowOf(order).clickMenuItem(R.id.save_icon);
        assertEquals(order.getString(R.string.empty_form), ShadowToast.getTextOfLatestToast());
        // Nothing at all is written under UsersData while any field is empty.
        assertFalse(stored("UsersData").hasChildren());

        fill(order, ADDRESS);
        shadowOf(order).clickMenuItem(R.id.save_icon);
        idle(0);
        UserData saved = stored("UsersData/" + uid).getValue(UserData.class);
        assertEquals(uid, saved.getUserUID());
        assertEquals("0712345678", saved.getMobile_number());
        assertTrue(order.getFragmentManager().findFragmentById(R.id.fragment) instanceof Order_Fragment);
        assertTrue(menuVisible(order, R.id.edit_icon));
        assertFalse(menuVisible(order, R.id.save_icon));
        assertEquals("Asha", text(order, R.id.order_save_name));
        // The address line uses five fields: a comma after street, landmark and city, and a space
        // before the pincode. The name and mobile are not part of it.
        assertEquals("12 Hill Rd,Near School,Vadodara,Gujarat 390001", text(order, R.id.order_save_address));
        assertEquals("0712345678", text(order, R.id.order_save_number));
    }

    @Test
    public void editIconBringsBackTheStoredAddress() {
        Order order = openAsReturningUser(signIn());
        shadowOf(order).clickMenuItem(R.id.edit_icon);
        idle(0);
        assertTrue(order.getFragmentManager().findFragmentById(R.id.fragment) instanceof Edit_Fragment);
        for (int i = 0; i < FORM.length; i++) {
            assertEquals(ADDRESS[i], text(order, FORM[i]));
        }
        assertTrue(menuVisible(order, R.id.save_icon));
    }

    @Test
    public void recreatedOrderRestoresEitherFragment() {
        Order order = openAsReturningUser(signIn());
        // recreate returns a new controller, and the list entry is replaced so that close destroys
        // the live activity.
        started.set(0, started.get(0).recreate());
        shadowOf((Order) started.get(0).get()).clickMenuItem(R.id.edit_icon);
        // The second recreate happens while Edit_Fragment is showing, so both fragments go through
        // a restore.
        started.set(0, started.get(0).recreate());
        idle(1000);
        order = (Order) started.get(0).get();
        assertEquals("Asha", text(order, R.id.order_save_name));
    }

    @Test
    public void lookupAfterStateSavedShowsFormOnReturn() {
        signIn();
        start(Order.class, new Intent());
        // The lookup fires after onSaveInstanceState, when a plain FragmentTransaction.commit
        // would throw IllegalStateException. The test expects the form to appear once the activity
        // is started and resumed again.
        started.get(0).pause().stop().saveInstanceState(new Bundle());
        idle(1000);
        Order order = (Order) started.get(0).start().resume().get();
        assertTrue(order.getFragmentManager().findFragmentById(R.id.fragment) instanceof Edit_Fragment);
    }

    @Test
    public void returningFromOrdersKeepsUnsavedEdits() {
        Order order = openAsReturningUser(signIn());
        shadowOf(order).clickMenuItem(R.id.edit_icon);
        idle(0);
        ((EditText) order.findViewById(R.id.order_name)).setText("Asha Patel");
        // Opening the orders list only records an intent here, so pause and resume imitate leaving
        // the screen and coming back.
        shadowOf(order).clickMenuItem(R.id.orders);
        started.get(0).pause().resume();
        // Idling a full second gives any lookup started on return time to run, and the unsaved
        // name must still be there afterwards.
        idle(1000);
        assertEquals("Asha Patel", text(order, R.id.order_name));
        assertTrue(menuVisible(order, R.id.save_icon));
    }

    @Test
    public void orderButtonStoresOrderOnlyWithDetails() {
        String uid = signIn();
        Order order = openAsReturningUser(uid);
        assertEquals("books", text(order, R.id.product_name));

        // With the details field empty, the click sets an error on its TextInputLayout and stores
        // no order.
        order.findViewById(R.id.order_button).performClick();
        TextInputLayout details = order.findViewById(R.id.other_specification);
        assertEquals(order.getString(R.string.no_other_data), details.getError().toString());
        assertFalse(stored("OrdersData").hasChildren());

        ((EditText) order.findViewById(R.id.order_other_data)).setText("two boxes of novels");
        order.findViewById(R.id.order_button).performClick();
        DataSnapshot orders = stored("OrdersData");
        OrderDataTime placed = orders.getChildren().iterator().next().getValue(OrderDataTime.class);
        assertEquals(uid, placed.getuserUID());
        assertEquals("books", placed.getgoodsId());
        assertEquals("Inprogress", placed.getStatus());
        assertEquals("two boxes of novels", placed.getother_deatils());
        // A date above zero shows that a real time was stored in place of the server-timestamp
        // placeholder.
        assertTrue(placed.getDate() > 0);
        // The record is stored under its own orderid, so the key and the id inside the record
        // agree.
        assertTrue(stored("OrdersData/" + placed.getorderid()).hasChildren());
        // A placed order sends the user back to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signOutFromMenu() {
        signIn();
        Order order = openOrder();
        shadowOf(order).clickMenuItem(R.id.signout);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(MainActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFinishesOrder() {
        Order order = openOrder();
        // onKeyDown is called directly rather than through key dispatch, so only Order's own key
        // handling is tested.
        order.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(order.isFinishing());
    }
}
