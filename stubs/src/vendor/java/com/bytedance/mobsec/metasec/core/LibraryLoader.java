// Stand-in for the security SDK's native-library loader (com.bytedance.mobsec.metasec.core.LibraryLoader), not in the
// tree and not served by any registry: it keeps the loader flags and loads the named library through the system;
// the SDK's native library is absent here, so the load fails (UnsatisfiedLinkError; NullPointerException where no
// name is given, as NativeBridge, which never sets its LIBNAME, does).
package com.bytedance.mobsec.metasec.core;

import android.content.Context;
import ms.bd.device.FlagSet;

public final class LibraryLoader {
    public static final FlagSet flags = new FlagSet();

    private LibraryLoader() {
    }

    public static void load(Context context, String name) {
        System.loadLibrary(name);
    }
}
