/*
 * Plain holder that pairs the raw JSON response of a login event with a next operation. Both
 * fields stay null until their setters run.
 */
package com.bytedance.sdk.veaccount;

import org.json.JSONObject;

public class VELoginEventResult {
    private VENextOperation nextOperation;
    private JSONObject rawResponse;

    public JSONObject getRawResponse() {
        return rawResponse;
    }

    public void setRawResponse(JSONObject rawResponse) {
        this.rawResponse = rawResponse;
    }

    public VENextOperation getNextOperation() {
        return nextOperation;
    }

    public void setNextOperation(VENextOperation nextOperation) {
        this.nextOperation = nextOperation;
    }
}
