/*
 * Shows the user's saved name, address and phone next to the donation goods type, and lets the
 * user place an order. onCreateView reads the user id from the arguments and the goods type from
 * the launching intent, then starts a one-time read of the users node to fill the summary.
 * Clicking the order button with non-empty extra details pushes a new OrderData under the orders
 * node, with status Inprogress and a server timestamp, then starts MainActivity. If the details
 * are empty, it only shows an error.
 */
package com.priralio.bhatt.donation.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.priralio.bhatt.donation.FirebaseSupport.OrderData;
import com.priralio.bhatt.donation.FirebaseSupport.UserData;
import com.priralio.bhatt.donation.MainActivity;
import com.priralio.bhatt.donation.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Order_Fragment extends Fragment {
    View view;
    private DatabaseReference UserDatabaseReference,OrderDatabaseReference;
    private TextView name_textview, address_textview, phone_textview, product_name;
    private EditText other_deatils_edittextview;
    private TextInputLayout other_specification;
    private String userUID, goods_type,key;
    private Button order_button;
    private String otherdetails,inprogress;
    private Map<String, String> createdTimestamp;

    /**
     * Android uses this constructor when it restores the fragment; it binds to the UsersData and
     * OrdersData nodes, and the user id is then taken from the saved arguments.
     */
    public Order_Fragment() {
        this(null, FirebaseDatabase.getInstance().getReference("UsersData"), FirebaseDatabase.getInstance().getReference("OrdersData"));
    }

    public Order_Fragment(String userUID, DatabaseReference reference,DatabaseReference orderRef) {
        this.userUID = userUID;
        this.UserDatabaseReference = reference;
        this.OrderDatabaseReference = orderRef;
        // Kept in the arguments, so that a fragment that Android restores has the same user.
        Bundle arguments = new Bundle();
        arguments.putString("UserUID", userUID);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Taken from the arguments rather than the constructor field, so a restored instance keeps
        // the same user.
        userUID = getArguments().getString("UserUID");
        view = inflater.inflate(R.layout.order_details, container, false);
        //Retrieve the donation articles type from the launching intent
        goods_type = getActivity().getIntent().getStringExtra("subcategory");
        //Set The UI;
        name_textview = view.findViewById(R.id.order_save_name);
        address_textview = view.findViewById(R.id.order_save_address);
        phone_textview = view.findViewById(R.id.order_save_number);
        product_name = view.findViewById(R.id.product_name);
        product_name.setText(goods_type);
        other_deatils_edittextview = view.findViewById(R.id.order_other_data);
        other_specification = view.findViewById(R.id.other_specification);
        // Matching uses the userUID stored in each child. There is no break, so if several
        // children match, the last one read fills the views.
        UserDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e("UserDatabaseReference", "start working");
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    UserData user = snapshot.getValue(UserData.class);
                    List<UserData> userData = new ArrayList<>();
                    userData.add(user);
                    for (int i = 0; userData.size() > i; i++) {
                        UserData data = userData.get(i);
                        if (userUID.equals(data.getUserUID())) {
                            name_textview.setText(data.getName());
                            // The address is joined as street, landmark, city and state separated
                            // by commas, then the pin code after a space: S, L, C, T and P give
                            // "S,L,C,T P".
                            address_textview.setText(data.getStreet() + "," + data.getLandmark() +"," + data.getCity() + "," + data.getState() + " " + data.getPin_code());
                            phone_textview.setText(data.getMobile_number());
                        }
                    }
                }
            }

            // A failed read is ignored, and the summary views stay as inflated.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        order_button = view.findViewById(R.id.order_button);
        order_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherdetails = other_deatils_edittextview.getText().toString();
                inprogress = "Inprogress";
                // Only the extra details are checked; an empty value shows the error on the text
                // input layout and writes nothing.
                if (!otherdetails.isEmpty()) {
                    Toast.makeText(getActivity(), goods_type, Toast.LENGTH_LONG).show();
                    // TIMESTAMP is a placeholder map that the server replaces with milliseconds
                    // since the epoch, which is why OrderDataTime reads date as a long.
                    createdTimestamp = ServerValue.TIMESTAMP;
                    // push() makes a new unique child key on the client without a round trip; the
                    // same key is stored in the record and also used as its location.
                    key = OrderDatabaseReference.push().getKey();
                    OrderData orderData = new OrderData(userUID, goods_type, otherdetails, inprogress, createdTimestamp, key);
                    OrderDatabaseReference.child(key).setValue(orderData);
                    // MainActivity is started right after the write is issued, without waiting for
                    // the write to finish.
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                } else {
                    other_specification.setError(getResources().getString(R.string.no_other_data));
                }
            }
        });
        return view;
    }
}
