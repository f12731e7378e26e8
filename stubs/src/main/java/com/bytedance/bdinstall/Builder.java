// Stand-in for the vendor device-registration SDK's builder (com.bytedance.bdinstall.Builder), not in the tree and not
// served by any registry: no device registers here, so the permission choice is taken and not kept.
package com.bytedance.bdinstall;

public class Builder {
    /** When true, a sensitive device API is called only after its permission is granted. */
    public Builder checkPermissionBeforeCallSensitiveApi(boolean check) {
        return this;
    }
}
