// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), whose real token comes only
// from Google's servers, which no machine here reaches (see /work/shared/BUILD.md): only the
// members the app calls. The token is made once on this machine and kept in a file.
package com.google.firebase.iid;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Hands out this installation's token: a random id made the first time it is asked for and kept
 * in a file under java.io.tmpdir, so it stays the same across calls and app restarts.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token;

    private FirebaseInstanceId(String token) {
        this.token = token;
    }

    /** The instance, reading the kept token or making and keeping a new one. */
    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            File file = new File(System.getProperty("java.io.tmpdir"), "firebase-iid-token");
            try {
                if (!file.exists()) {
                    Files.write(file.toPath(), UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
                }
                instance = new FirebaseInstanceId(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim());
            } catch (IOException e) {
                throw new IllegalStateException("instance id file " + file, e);
            }
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
