// Stand-in for the BDP base SDK's running app (com.bytedance.bdp.bdpbase.core.IBdpAppInstance): the host activity's
// lifecycle and results handed to the app, and the schema it was opened with.
package com.bytedance.bdp.bdpbase.core;

import android.content.Intent;
import android.os.Bundle;

public interface IBdpAppInstance {
    void onResume();

    void onPause();

    void onStart();

    void onStop();

    void onDestroy();

    void onTrimMemory(int level);

    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);

    void sendCustomEvent(String event, Bundle params);

    String getSchema();
}
