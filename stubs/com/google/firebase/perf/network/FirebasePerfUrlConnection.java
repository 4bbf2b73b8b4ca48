// Stand-in for Firebase Performance's FirebasePerfUrlConnection (not served by any registry): only the member this
// app calls. Without the monitoring SDK there is nothing to wrap, so the connection is returned as it is.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
