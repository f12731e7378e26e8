// Stand-in for the vendor device-registration SDK's builder (com.bytedance.bdinstall.Builder), not in the tree and not
// served by any registry.
package com.bytedance.bdinstall;

public class Builder {
    private boolean checkPermissionBeforeCallSensitiveApi;

    /** When true, a sensitive device API is called only after its permission is granted. */
    public Builder checkPermissionBeforeCallSensitiveApi(boolean check) {
        checkPermissionBeforeCallSensitiveApi = check;
        return this;
    }

    public boolean isCheckPermissionBeforeCallSensitiveApi() {
        return checkPermissionBeforeCallSensitiveApi;
    }
}
