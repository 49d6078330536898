/*
 * Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), which no registry reached
 * here serves in a version on the support library. It hands out a token made on this device; no
 * push server knows it, so nothing is ever delivered to it.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    /**
     * A new token is made in each process, whereas the library keeps its token across launches.
     */
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
