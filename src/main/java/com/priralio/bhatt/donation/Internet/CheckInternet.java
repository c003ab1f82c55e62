/*
 * Answers one connectivity question from the system ConnectivityManager for any Context, and keeps
 * no state between calls.
 */
package com.priralio.bhatt.donation.Internet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternet {

    /**
     * True when the device's active network is connected.
     */
    public static boolean isNetworkStatusAvialable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no default network, getActiveNetworkInfo returns null, and the null check turns
        // that into false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
