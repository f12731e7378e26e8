// Stand-in for the crash SDK's custom body (com.bytedance.crash.entity.CustomBody, not in the tree): a crash
// directory's all-data file is named after its rule.
package com.bytedance.crash.entity;

import java.io.File;

public final class CustomBody {
    private CustomBody() {
    }

    public static File getAllDataFile(File dir) {
        return new File(dir, "all_data");
    }
}
