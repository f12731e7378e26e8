// Stand-in for the Honor risk-detect SDK's attestation request (com.hihonor.android.security.riskdetect.AuthRequest):
// keeps the nonce, app id and signature algorithm the detector is asked to attest.
package com.hihonor.android.security.riskdetect;

public class AuthRequest {
    private String nonce;
    private String appId;
    private String alg;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAlg(String alg) {
        this.alg = alg;
    }

    String describe() {
        return "appId=" + appId + ", alg=" + alg + ", nonce=" + nonce;
    }
}
