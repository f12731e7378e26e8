// Stand-in for the device-security SDK's holders of the app context (ms.bd.device.AppContextHolder, not in the
// tree). No file fills them, so their context stays null, which their readers take as "no context".
package ms.bd.device;

import android.content.Context;

final class AppContextHolder {
    static final AppContextHolder instance = new AppContextHolder();
    static final AppContextHolder rolloutPolicy = new AppContextHolder();

    volatile Context context;
}
