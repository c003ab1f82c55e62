/*
 * Holds the string name of the app's C2D_MESSAGE permission as a constant.
 */
package com.priralio.bhatt.donation;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.priralio.bhatt.donation.permission.C2D_MESSAGE";
    }
}
