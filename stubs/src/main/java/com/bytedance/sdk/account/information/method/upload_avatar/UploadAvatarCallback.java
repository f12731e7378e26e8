// Stand-in for the vendor account SDK (com.bytedance.sdk.account.information.method.upload_avatar.UploadAvatarCallback); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: every request is refused and the account stays logged out.
package com.bytedance.sdk.account.information.method.upload_avatar;

public abstract class UploadAvatarCallback {
    public abstract void onSuccess(UploadAvatarResponse response);

    public abstract void onError(UploadAvatarResponse response, int code);
}
