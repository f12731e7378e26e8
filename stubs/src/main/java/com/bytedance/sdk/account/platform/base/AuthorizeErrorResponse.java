// Stand-in for the vendor account SDK (com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: every request is refused and the account stays logged out.
package com.bytedance.sdk.account.platform.base;

public class AuthorizeErrorResponse {
    public String platformErrorCode;
    public String platformErrorMsg;

    public AuthorizeErrorResponse(String platformErrorCode, String platformErrorMsg) {
        this.platformErrorCode = platformErrorCode;
        this.platformErrorMsg = platformErrorMsg;
    }
}
