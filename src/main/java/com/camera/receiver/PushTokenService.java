package com.camera.receiver;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.solrinor.utils.SpUtil;

/**
 * Receives the push service's token for this phone and keeps it as "google_token", from where
 * CameraFrag commits it to the cloud (partnerCommitApn.do) so that alarms can be pushed here.
 */
public class PushTokenService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        SpUtil.putShareData("google_token", token);
    }
}
