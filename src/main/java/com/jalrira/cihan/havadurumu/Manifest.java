package com.jalrira.cihan.havadurumu;

/**
 * The permission name is prefixed with this package, making it unique to the app.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Puts the receive of cloud messages permission in a project namespace
         */
        public static final String C2D_MESSAGE = "com.jalrira.cihan.havadurumu.permission.C2D_MESSAGE";
    }
}
