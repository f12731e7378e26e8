// Stand-in for the crash SDK's upload response (com.bytedance.crash.upload.Response, not in the tree): there is no
// crash server, so every upload has failed and nothing was dropped by it.
package com.bytedance.crash.upload;

public final class Response {
    public boolean isSuccess() {
        return false;
    }

    public boolean isDrop() {
        return false;
    }
}
