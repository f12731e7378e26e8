// Stand-in for the vendor account SDK (com.bytedance.sdk.account.information.method.upload_avatar.UploadAvatarCallback); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.information.method.upload_avatar;

public abstract class UploadAvatarCallback {
    public abstract void onSuccess(UploadAvatarResponse response);

    public abstract void onError(UploadAvatarResponse response, int code);
}
