/*
 * Shows a user's donation orders and lets them cancel one. On start it takes the user id from the
 * launching intent and, when the network is available, reads the whole OrdersData node once. It
 * keeps only children whose user id matches and turns each into a row with a formatted date and an
 * image chosen by goods type. updateUI then either attaches a PreviousAdapter with an entry
 * animation or shows an empty-state panel. A cancel tap opens a confirmation dialog; confirming
 * writes the new status and restarts the activity to reload the list.
 */
package com.priralio.bhatt.donation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priralio.bhatt.donation.Adapter.PreviousAdapter;
import com.priralio.bhatt.donation.FirebaseSupport.OrderDataTime;
import com.priralio.bhatt.donation.FirebaseSupport.PreviousOrderData;
import com.priralio.bhatt.donation.Internet.CheckInternet;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Date;

public class PreviousOrders extends AppCompatActivity implements PreviousAdapter.ListItemClickListener {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<PreviousOrderData> list = new ArrayList<>();
    private RelativeLayout no_internet;
    private String userUID;
    /**
     * Points at OrdersData; used both for the one-time read in onCreate and for the status write
     * in the cancel dialog.
     */
    private DatabaseReference OrderDatabaseReference;

    /**
     * Called once the read has filled the list; a new adapter is created on every call.
     */
    private void updateUI() {
        if (!list.isEmpty()) {
            Log.e("updateUI", "updateUI");
            PreviousAdapter previousAdapter = new PreviousAdapter(this, list, this);
            recyclerView.setLayoutManager(layoutManager);
            // Each row fades in over 500 ms while sliding down from one of its own heights above
            // over 100 ms; with a delay of 0.5 and the set lasting as long as its longest part,
            // 500 ms, each row starts about 250 ms after the one before.
            AnimationSet set = new AnimationSet(true);
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            set.addAnimation(animation);
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(100);
            set.addAnimation(animation);
            LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
            recyclerView.setLayoutAnimation(controller);
            recyclerView.setAdapter(previousAdapter);
        } else {
            // No matching orders reuses the offline panel, swapping in the broken-heart image and
            // the no-orders text.
            no_internet = findViewById(R.id.no_internet_signin);
            no_internet.setVisibility(View.VISIBLE);
            ImageView no_image = findViewById(R.id.no_image);
            TextView no_text = findViewById(R.id.no_text);
            no_image.setImageResource(R.drawable.brokenheart);
            no_text.setText(getResources().getText(R.string.no_order));
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.previous_orders);
        Toolbar toolbar = findViewById(R.id.toolbar_order);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        recyclerView = findViewById(R.id.po_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        Intent intent = getIntent();
        // Expected from the launcher under the key UserUID; the read below compares every order's
        // user id against it.
        userUID = intent.getStringExtra("UserUID");
        OrderDatabaseReference = FirebaseDatabase.getInstance().getReference("OrdersData");
        if (CheckInternet.isNetworkStatusAvialable(getApplicationContext())) {
            // A single-value listener delivers the snapshot once and does not keep watching for
            // later changes.
            OrderDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Clearing first means a repeated delivery rebuilds the list instead of
                    // appending duplicates.
                    if (!list.isEmpty())
                        list.clear();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        OrderDataTime orderDataTime = snapshot.getValue(OrderDataTime.class);
                        ArrayList<OrderDataTime> orderDataTimes = new ArrayList<>();
                        orderDataTimes.add(orderDataTime);
                        // The list holds just the one order from this child, so this loop runs
                        // once per child.
                        for (int i = 0; orderDataTimes.size() > i; i++) {
                            OrderDataTime data = orderDataTimes.get(i);
                            String userUid = data.getuserUID();
                            // Calling equals on the intent's id means a child without a user id
                            // simply fails to match.
                            if (userUID.equals(userUid)) {
                                long timeStamp = data.getDate();
                                // The stored date is milliseconds since the epoch, shown as
                                // month/day/year in the device's time zone.
                                String date = DateFormat.format("MM/dd/yyyy", new Date(timeStamp)).toString();
                                String type = data.getgoodsId();
                                String description = data.getother_deatils();
                                String status = data.getStatus();
                                String order_id = data.getorderid();
                                Log.e("oder_id", order_id);
                                int drawable;
                                // Matching is exact and case-sensitive: "shoes" maps to the shoe
                                // image, while "Shoes" or an unlisted type such as "toys" falls to
                                // the generic image.
                                switch (type) {
                                    case "clothes":
                                        drawable = R.drawable.clothes;
                                        break;
                                    case "books":
                                        drawable = R.drawable.books;
                                        break;
                                    case "household":
                                        drawable = R.drawable.household;
                                        break;
                                    case "electronics":
                                        drawable = R.drawable.electronics;
                                        break;
                                    case "shoes":
                                        drawable = R.drawable.shoe;
                                        break;
                                    default:
                                        drawable = R.drawable.other;
                                }

                                list.add(new PreviousOrderData(userUID, description, type, status, date, order_id, drawable));
                            }
                        }

                    }
                    // Runs after all children are read, so the adapter is built once with the full
                    // filtered list.
                    updateUI();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }


            });
        } else {
            // Offline there is no read at all; the panel shows with its own default image and
            // text.
            no_internet = findViewById(R.id.no_internet_signin);
            no_internet.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onListItemClick(final String order_id) {
        AlertDialog.Builder builder;
        // Lollipop and later get the Material alert theme; older versions use the default dialog
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(getResources().getString(R.string.cancel_order))
                .setMessage(getResources().getString(R.string.cancel_order_text))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Overwrites only the status field of the child keyed by this order id,
                        // leaving the rest of the record as it was.
                        OrderDatabaseReference.child(order_id).child("status").setValue("Cancelled");
                        // Relaunching with the same UserUID and finishing this instance makes the
                        // new one run onCreate and read the orders again, so the cancelled row
                        // shows its new status.
                        Intent intent = new Intent(PreviousOrders.this, PreviousOrders.class);
                        intent.putExtra("UserUID", userUID);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    // Declining just dismisses the dialog; nothing is written.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }
}
