// Stand-in for the Honor risk-detect SDK's detector (com.hihonor.android.security.riskdetect.FraudDetect). This
// machine has no Honor risk-detect service, so asking for a result fails, as on a device without it.
package com.hihonor.android.security.riskdetect;

public class FraudDetect {
    private final AuthRequest request;

    public FraudDetect(AuthRequest request) {
        this.request = request;
    }

    public DetectResult getDetectResult() {
        throw new UnsupportedOperationException("no Honor risk-detect service for " + request.describe());
    }

    /** The detector's answer: an error code (0 on success) and the attestation text. */
    public static class DetectResult {
        private final int errorCode;
        private final String resultInfo;

        public DetectResult(int errorCode, String resultInfo) {
            this.errorCode = errorCode;
            this.resultInfo = resultInfo;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getResultInfo() {
            return resultInfo;
        }
    }
}
