// Stand-in for the vendor account SDK (com.bytedance.sdk.account.information.BDInformationAPIImpl); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.information;

import com.bytedance.sdk.account.api.call.AccountStandIn;
import com.bytedance.sdk.account.information.method.upload_avatar.UploadAvatarCallback;
import com.bytedance.sdk.account.information.method.upload_avatar.UploadAvatarResponse;

/** The stand-in keeps no avatars: upload is refused. */
public final class BDInformationAPIImpl {
    private static final BDInformationAPIImpl INSTANCE = new BDInformationAPIImpl();

    private BDInformationAPIImpl() {
    }

    public static BDInformationAPIImpl instance() {
        return INSTANCE;
    }

    public void uploadAvatar(String filePath, UploadAvatarCallback callback) {
        callback.onError(AccountStandIn.refusal(UploadAvatarResponse.class), AccountStandIn.ERROR_CODE);
    }
}
