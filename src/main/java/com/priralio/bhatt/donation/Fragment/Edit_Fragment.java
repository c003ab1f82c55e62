/*
 * Shows a form for the user's delivery details and saves it to the database. onCreateView takes
 * the user id from the fragment arguments, inflates the form and starts a one-time read of the
 * whole users node. The read callback fills the fields from the child whose stored userUID matches
 * and sets OldUser and Key. GetDataFromUser must run only after onCreateView, since it reads the
 * text fields and the user id that method sets.
 */
package com.priralio.bhatt.donation.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.priralio.bhatt.donation.FirebaseSupport.UserData;
import com.priralio.bhatt.donation.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

 public class Edit_Fragment extends Fragment {
    View view;
    private EditText nameE, streetE, landmarkE, cityE, stateE, pin_codeE, mobile_numberE;
    private String name, street, landmark, city, state, pin_code, mobile_number,Key;
    private String userUID;
    private DatabaseReference userDatabaseReference;
    private boolean NotEmptyField,OldUser;

    /**
     * A fragment created without arguments, as Android does on restore, gets the default UsersData
     * reference, and the user id comes back from the saved arguments instead.
     */
    public Edit_Fragment() {
        this(null, FirebaseDatabase.getInstance().getReference("UsersData"));
    }

    public Edit_Fragment(String userUID, DatabaseReference reference) {
        this.userUID = userUID;
        this.userDatabaseReference = reference;
        // Kept in the arguments, so that a fragment that Android restores has the same user.
        Bundle arguments = new Bundle();
        arguments.putString("UserUID", userUID);
        setArguments(arguments);
    }

    /**
     * Returns true only when the user id and all seven fields are non-empty, and writes only in
     * that case; for example, a blank mobile number returns false and nothing is saved.
     */
    public boolean GetDataFromUser() {
        name = nameE.getText().toString();
        street = streetE.getText().toString();
        landmark = landmarkE.getText().toString();
        city = cityE.getText().toString();
        state = stateE.getText().toString();
        pin_code = pin_codeE.getText().toString();
        mobile_number = mobile_numberE.getText().toString();
        //Check Wheather All The Fields are Not Empty
        if (!userUID.isEmpty() && (!(TextUtils.isEmpty(name)) && !TextUtils.isEmpty(street) && !TextUtils.isEmpty(landmark) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(state) && !TextUtils.isEmpty(pin_code) && !TextUtils.isEmpty(mobile_number))) {
            NotEmptyField = true;
            UserData user;
            if (OldUser) {
                user = new UserData(userUID, name, street, landmark, city, state, pin_code, mobile_number);
            } else {
                user = new UserData(userUID, name, street, landmark, city, state, pin_code, mobile_number);
            }
            // setValue replaces the whole child at the user id, so saving again overwrites the
            // earlier profile rather than adding a second one.
            userDatabaseReference.child(userUID).setValue(user);
        }else {
            NotEmptyField = false;
        }
        return NotEmptyField;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read back from the arguments so that a restored fragment, whose constructor got a null
        // id, still uses the right user.
        userUID = getArguments().getString("UserUID");
        view = inflater.inflate(R.layout.edit_deatils, container, false);
        nameE = view.findViewById(R.id.order_name);
        streetE = view.findViewById(R.id.order_street);
        landmarkE = view.findViewById(R.id.order_landmark);
        cityE = view.findViewById(R.id.order_city);
        stateE = view.findViewById(R.id.order_state);
        pin_codeE = view.findViewById(R.id.order_pincode);
        mobile_numberE = view.findViewById(R.id.order_mobile_number);

        // The read is asynchronous, so the fields may still be blank when the view is returned;
        // they are filled when the callback runs.
        userDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Every child of the users node is read, and matching uses the userUID stored
                // inside each record, not the child's key.
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    UserData user = snapshot.getValue(UserData.class);
                    List<UserData> userData = new ArrayList<>();
                    userData.add(user);
                    for (int i = 0; userData.size() > i; i++) {
                        UserData data = userData.get(i);
                        if (userUID.equals(data.getUserUID())) {
                            // This is the key of the reference itself, not the key of the matching
                            // child.
                            Key = userDatabaseReference.getKey();
                            OldUser = true;
                            nameE.setText(data.getName());
                            streetE.setText(data.getStreet());
                            landmarkE.setText(data.getLandmark());
                            cityE.setText(data.getCity());
                            stateE.setText(data.getState());
                            pin_codeE.setText(data.getPin_code());
                            mobile_numberE.setText(data.getMobile_number());
                            // break leaves only the inner loop; the outer loop goes on over the
                            // remaining children.
                            break;
                        }
                    }
                }
            }

            // Errors on the read are ignored, which leaves the form empty.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        return view;
    }
}
