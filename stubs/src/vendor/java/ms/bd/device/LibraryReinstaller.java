// Stand-in for the device-security SDK's native-library reinstaller (ms.bd.device.LibraryReinstaller, not in the
// tree): the native library is absent here, so nothing is unpacked and the loader's System.load then fails with
// UnsatisfiedLinkError, its own error path.
package ms.bd.device;

import android.content.Context;
import java.io.File;

final class LibraryReinstaller implements ReinstallCallback {
    void reinstall(Context context, String[] sourcePaths, String libFileName, File target, NativeLibLoader loader) {
    }
}
