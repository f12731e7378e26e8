// Stand-in for the pay app SDK's com.ss.android.dypay.activity.DyPayInstallGuideActivity: shown when the pay app
// is missing; it opens the app market (or the download page) and, once the user comes back, answers the entrance
// page with RESULT_OK and result 1 when the pay app is now usable, else 0. Nothing opened answers 0 at once.
package com.ss.android.dypay.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ss.android.dypay.utils.DyPayDownloadUtil

class DyPayInstallGuideActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!DyPayDownloadUtil.openAppMarket(this)) finishWithResult()
    }

    override fun onRestart() {
        super.onRestart()
        finishWithResult()
    }

    private fun finishWithResult() {
        setResult(RESULT_OK, Intent().putExtra("result", if (DyPayDownloadUtil.checkDyStatus(this)) 1 else 0))
        finish()
    }
}
