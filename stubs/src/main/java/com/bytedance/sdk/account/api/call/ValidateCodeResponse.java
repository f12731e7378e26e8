// Stand-in for the vendor account SDK (com.bytedance.sdk.account.api.call.ValidateCodeResponse); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: every request is refused and the account stays logged out.
package com.bytedance.sdk.account.api.call;

public class ValidateCodeResponse extends BaseApiResponse {
    public String ticket;

    public String getTicket() {
        return ticket;
    }
}
