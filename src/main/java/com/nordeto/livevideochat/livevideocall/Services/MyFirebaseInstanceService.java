/*
 * Receives each new Firebase messaging token and only hands it to the base service.
 */
package com.nordeto.livevideochat.livevideocall.Services;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }
}
