/*
 * Holds one user's delivery profile. Edit_Fragment fills it from the form and writes it under the
 * user's id in UsersData. Both fragments read each stored child back into it to find the one whose
 * userUID matches. Every value, pin code and mobile number included, is kept as a string.
 */
package com.priralio.bhatt.donation.FirebaseSupport;

public class UserData {
    private String userUID;
    private String name;
    private String street;
    private String landmark;
    private String city;
    private String state;
    private String pin_code;
    private String mobile_number;


    /**
     * The empty constructor is what the database mapper uses when reading a child.
     */
    public UserData() {
    }

    public UserData(String userUID, String name, String street, String landmark, String city, String state, String pin_code, String mobile_number) {
        this.userUID = userUID;
        this.name = name;
        this.street = street;
        this.landmark = landmark;
        this.city = city;
        this.state = state;
        this.pin_code = pin_code;
        this.mobile_number = mobile_number;
    }

    public String getCity() {
        return city;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getName() {
        return name;
    }

    public String getPin_code() {
        return pin_code;
    }

    public String getState() {
        return state;
    }

    public String getStreet() {
        return street;
    }

    public String getUserUID() {
        return userUID;
    }
}
