// Stand-in for the crash SDK's upload request (com.bytedance.crash.entity.UploadRequest, not in the tree): it keeps
// the body it is given; there is no crash server, so it has no upload URL.
package com.bytedance.crash.entity;

import org.json.JSONObject;

public final class UploadRequest {
    private JSONObject uploadBody;

    public JSONObject getUploadBody() {
        return uploadBody;
    }

    public void setUploadBody(JSONObject body) {
        uploadBody = body;
    }

    public String getUploadUrl() {
        return null;
    }
}
