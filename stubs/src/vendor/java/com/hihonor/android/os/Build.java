// Stand-in for Honor's MagicOS build information (com.hihonor.android.os.Build): this is not a MagicOS device, so
// its SDK level is 0.
package com.hihonor.android.os;

public class Build {
    public static class VERSION {
        public static final int MAGIC_SDK_INT = 0;
    }
}
