/*
 * Gets a signed-in Firebase user, then reads the "UsersData" node to choose between a contact form
 * (Edit_Fragment) and the order view (Order_Fragment) in the fragment container. onCreate builds
 * the auth state listener only when the network is reachable; onResume attaches it and onPause
 * removes it. A signed-out user gets a sign-in dialog that launches FirebaseUI email sign-in. A
 * signed-in user triggers CheckUserUID, which waits a second, reads once, hides the progress bar
 * and swaps the fragment and the save and edit menu items. The toolbar menu then switches between
 * form and order view, opens previous orders, or signs out.
 */
package com.priralio.bhatt.donation;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.priralio.bhatt.donation.FirebaseSupport.UserData;
import com.priralio.bhatt.donation.Fragment.Edit_Fragment;
import com.priralio.bhatt.donation.Fragment.Order_Fragment;
import com.priralio.bhatt.donation.Internet.CheckInternet;
import com.firebase.ui.auth.AuthUI;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Order extends AppCompatActivity {

    /**
     * One builder serves both the sign-in and sign-out dialogs; each use overwrites the title,
     * message, buttons and icon set before.
     */
    private AlertDialog.Builder builder;
    public static final int RC_SIGN_IN = 1;
    /**
     * Point at the "UsersData" and "OrdersData" nodes; set in onCreate and handed to the fragments
     * so that they use the same references.
     */
    DatabaseReference UserDatabaseReference, OrderDatabaseReference;
    /**
     * Uid of the signed-in user, set by the auth listener; it is used to skip repeated lookups and
     * is passed to both fragments and to PreviousOrders.
     */
    private String UserUID;
    private FirebaseAuth.AuthStateListener mAuthStateListener;
    private FirebaseAuth mFirebaseAuth;
    private Boolean ISthisNewuser;
    private RelativeLayout no_intenet, layoutMain;
    /**
     * Decided once in onCreate; when false, mAuthStateListener is never built, so onPause and
     * onResume check it before touching the listener.
     */
    private Boolean internet_connection;
    private Menu menu;
    Edit_Fragment edit_fragment;
    Order_Fragment order_fragment;
    /**
     * Only the email provider is offered on the FirebaseUI sign-in screen.
     */
    List<AuthUI.IdpConfig> providers = Arrays.asList(
            new AuthUI.IdpConfig.Builder(AuthUI.EMAIL_PROVIDER).build());

    private ValueEventListener listener;
    /*
    * Set once the user data listener has delivered its result
    * */
    Boolean islistenerattech = false;
    /**
     * The Handler is bound to the calling thread's looper, so the read is started there one second
     * later; Firebase then delivers its single result on the main thread.
     */
    private void CheckUserUID(final String UserUID) {
        Handler handler_contact_info = new Handler();
        handler_contact_info.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        UserDatabaseReference
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {

                                        // The progress bar is hidden on both outcomes, but the
                                        // flag is set only here, so a cancelled read leaves it
                                        // false and the next auth callback looks the user up
                                        // again.
                                        progressBar.setVisibility(View.GONE);
                                        islistenerattech = true;

                                        boolean user_found = false;
                                        // Each child of "UsersData" is read as one UserData
                                        // record, and the loop compares its uid with the signed-in
                                        // one.
                                        if (dataSnapshot.hasChildren()) {
                                            user_found = false;
                                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                                UserData userData = snapshot.getValue(UserData.class);
                                                // The list is rebuilt for every child with a single
                                                // element, so the inner loop runs once per child.
                                                ArrayList<UserData> userDataArrayList = new ArrayList<>();
                                                userDataArrayList.add(userData);
                                                Log.e("Usersnapshot", String.valueOf(userDataArrayList.size()));
                                                for (int i = 0; userDataArrayList.size() > i; i++) {
                                                    Log.e("Usersnapshot", "TOAST");
                                                    UserData data = userDataArrayList.get(i);
                                                    // On a match, only the order fragment is created
                                                    // here; it is committed after the inner loop, once
                                                    // user_found is checked.
                                                    if (UserUID.equals(data.getUserUID())) {
                                                        Log.e("UserUID", "Match Found");
                                                        order_fragment = new Order_Fragment(UserUID, UserDatabaseReference, OrderDatabaseReference);
                                                        user_found = true;
                                                    } else {
                                                        Log.e("UserUID", "Match Found");
                                                        // On a mismatch, the form is committed at once and
                                                        // break leaves only the inner loop, so the scan goes
                                                        // on with the next child. With children [A, B] and
                                                        // user B, A puts up the form and B then replaces it
                                                        // with the order view.
                                                        edit_fragment = new Edit_Fragment(UserUID, UserDatabaseReference);
                                                        user_found = false;
                                                        // Fragments and menu items are touched only while
                                                        // the activity is not finishing. The result may
                                                        // come after the state was saved, so the commits
                                                        // allow state loss; a restored screen looks up again.
                                                        if (!isFinishing()) {
                                                            // Chooses add or replace depending on whether the
                                                            // container view was found in onCreate.
                                                            if (frameLayout == null) {
                                                                getFragmentManager().beginTransaction().add(R.id.fragment, edit_fragment).commitAllowingStateLoss();
                                                            } else {
                                                                getFragmentManager().beginTransaction().replace(R.id.fragment, edit_fragment).commitAllowingStateLoss();
                                                            }
                                                            save_menu.setVisible(true);
                                                            edit_menu.setVisible(false);
                                                        } else {
                                                            finish();
                                                        }
                                                        break;
                                                    }

                                                }
                                                // The return ends the scan on the first match, so
                                                // later children can't put the form back.
                                                if (user_found) {
                                                    if (!isFinishing()) {
                                                        save_menu.setVisible(false);
                                                        edit_menu.setVisible(true);
                                                        getFragmentManager().beginTransaction().replace(R.id.fragment, order_fragment).commitAllowingStateLoss();
                                                        return;
                                                    }
                                                    finish();
                                                }
                                                Log.e("UserUID", "break");
                                            }
                                        } else {
                                            // A node with no children means no user record exists
                                            // yet, so the form is shown straight away.
                                            Log.e("UserUID", "Match Found");
                                            edit_fragment = new Edit_Fragment(UserUID, UserDatabaseReference);
                                            if (!isFinishing()) {
                                                getFragmentManager().beginTransaction().replace(R.id.fragment, edit_fragment).commitAllowingStateLoss();
                                                save_menu.setVisible(true);
                                                edit_menu.setVisible(false);
                                            } else {
                                                finish();
                                            }
                                        }
                                    }
                                });
                    }
                }, 1000);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        Toolbar toolbar = findViewById(R.id.toolbar_order);
        setSupportActionBar(toolbar);
        // Shows only the up arrow, with no home icon or title, beside the toolbar's own content.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        layoutMain = findViewById(R.id.layoutmain);
        frameLayout = findViewById(R.id.fragment);
        // On API 21 and up, the dialogs use the Material alert theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder =
                    new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        mFirebaseAuth = FirebaseAuth.getInstance();
        progressBar = findViewById(R.id.progress_bar);
        // Stays visible until the lookup ends or the user turns out to be signed out.
        progressBar.setVisibility(View.VISIBLE);
        UserDatabaseReference = FirebaseDatabase.getInstance()
                .getReference("UsersData");
        OrderDatabaseReference = FirebaseDatabase.getInstance()
                .getReference("OrdersData");
        // The network is checked only here; without it, no auth listener exists and the
        // no-internet layout stays up until the activity is created again.
        if (CheckInternet.isNetworkStatusAvialable(getApplicationContext())) {
            internet_connection = true;
            // Firebase calls this on registration and on every sign-in change. Since it is
            // registered in onResume, each resume calls it; the lookup runs again only for another
            // user or while no result has been delivered, so a shown form keeps its edits.
            mAuthStateListener = new FirebaseAuth.AuthStateListener() {
                @Override
                public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {

                    FirebaseUser user = firebaseAuth.getCurrentUser();
                    if (user != null) {
                        Log.e("tree", "user is signed in");
                        if (islistenerattech && user.getUid().equals(UserUID)) {
                            return;
                        }
                        UserUID = user.getUid();
                        /*
                        Check  user from database and fill up contact iniformation
                         */
                        ISthisNewuser = false;
                        CheckUserUID(UserUID);
                    } else {
                        // Resetting the flag makes a later sign-in, even by the same uid, run a
                        // new lookup.
                        progressBar.setVisibility(View.GONE);
                        ISthisNewuser = true;
                        islistenerattech = false;
                        builder.setTitle(getResources().getString(R.string.signin))
                                .setMessage(getResources().getString(R.string.please_signin))
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // FirebaseUI runs the email sign-in with Smart Lock
                                        // enabled; after it succeeds, Firebase reports the new
                                        // state to the auth listener, which starts the lookup.
                                        startActivityForResult(AuthUI.getInstance()
                                                        .createSignInIntentBuilder()
                                                        .setIsSmartLockEnabled(true)
                                                        .setProviders(providers)
                                                        .build()
                                                , RC_SIGN_IN);

                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining only shows a toast; the dialog closes and the
                                        // screen stays empty with the progress bar hidden.
                                        Toast.makeText(Order.this, "Order", Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .setCancelable(false)
                                .setIcon(R.drawable.users)
                                .show();

                    }
                }
            };
        } else {
            internet_connection = false;
            progressBar.setVisibility(View.INVISIBLE);
            no_intenet = findViewById(R.id.no_internet_signin);
            no_intenet.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.order, menu);
        // The items are kept so that the lookup callback and the item handler can switch between
        // save and edit.
        this.menu = menu;
        save_menu = menu.findItem(R.id.save_icon);
        edit_menu = menu.findItem(R.id.edit_icon);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The activity finishes, and the key event is still passed to the superclass.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Container for the form and order fragments; it is also the view the circular reveal
     * animates.
     */
    FrameLayout frameLayout;
    ProgressBar progressBar;
    MenuItem edit_menu, save_menu;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The reveal grows from the container's right and bottom edges, with a radius equal to the
        // diagonal of the main layout; a 1080 by 1920 layout gives hypot, about 2202.9, cast down
        // to 2202.
        int cx = frameLayout.getRight();
        int cy = frameLayout.getBottom();
        int radius = (int) Math.hypot(
                layoutMain.getWidth(), layoutMain.getHeight());
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.save_icon:
                // A true result swaps in a new order view and shows the save confirmation; false
                // keeps the form and shows the empty-form toast.
                if (edit_fragment.GetDataFromUser()) {
                    order_fragment = new Order_Fragment(UserUID, UserDatabaseReference, OrderDatabaseReference);
                    // A plain commit is used here because menu items are picked while the activity
                    // is in the foreground, after any state save could have happened.
                    getFragmentManager().beginTransaction().replace(R.id.fragment, order_fragment).commit();
                    // Circular reveal exists only on API 21 and up; older devices swap the
                    // fragment without an animation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Animator anim =
                                ViewAnimationUtils.createCircularReveal(frameLayout, cx, cy, 0, radius);
                        anim.start();
                    }
                    Snackbar.make(layoutMain, getString(R.string.personal_data_update), Snackbar.LENGTH_LONG).show();
                    save_menu.setVisible(false);
                    edit_menu.setVisible(true);
                } else {
                    Toast.makeText(this, getString(R.string.empty_form), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.edit_icon:
                // A fresh form fragment is built on each edit tap, bound to the same uid and users
                // reference.
                edit_fragment = new Edit_Fragment(UserUID, UserDatabaseReference);
                getFragmentManager().beginTransaction().replace(R.id.fragment, edit_fragment).commit();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Animator anim =
                            ViewAnimationUtils.createCircularReveal(frameLayout, cx, cy, 0, radius);
                    anim.start();
                }
                edit_menu.setVisible(false);
                save_menu.setVisible(true);
                break;
            case R.id.orders:
                Intent viewprevisousorder = new Intent(Order.this, PreviousOrders.class);
                // PreviousOrders receives the current uid under the "UserUID" key.
                viewprevisousorder.putExtra("UserUID", UserUID);
                startActivity(viewprevisousorder);
                break;

            case R.id.signout:
                builder.setTitle(getResources().getString(R.string.signout))
                        .setMessage(getResources().getString(R.string.signout_message))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Yes signs out through FirebaseUI and starts the home screen on
                                // top of this one.
                                AuthUI.getInstance()
                                        .signOut(Order.this);
                                Intent intent = new Intent(Order.this, MainActivity.class);
                                startActivity(intent);

                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .setIcon(R.drawable.users)
                        .show();
                break;
        }
        // Every item, handled or not, also goes to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The guard matches onCreate, because the listener object exists only when the network was
        // reachable there.
        if (internet_connection) {
            mFirebaseAuth.removeAuthStateListener(mAuthStateListener);
        }
        if (islistenerattech) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (internet_connection) {
            // Attached on each resume and detached in onPause, so lookups and dialogs start only
            // while the screen is in the foreground.
            mFirebaseAuth.addAuthStateListener(mAuthStateListener);
        }
    }
}
