/*
 * Holds process-wide payment state: the app id and the result and event callbacks, which only the
 * setters can replace. release clears all three and also blanks
 * DyPayDownloadUtil.marketSchemeMiui.
 */
package com.ss.android.dypay.core

import com.ss.android.dypay.api.IDyPayEventCallback
import com.ss.android.dypay.api.IDyPayResultCallback
import com.ss.android.dypay.utils.DyPayDownloadUtil

object DyPayCallbackCenter {
  var appId: String? = ""
  var dyPayResultCallback: IDyPayResultCallback? = null
    private set
  var dyPayEventCallback: IDyPayEventCallback? = null
    private set

  fun setIDyPayEvent(eventCallback: IDyPayEventCallback?) {
    this.dyPayEventCallback = eventCallback
  }

  fun setIDyPayResult(resultCallback: IDyPayResultCallback?) {
    this.dyPayResultCallback = resultCallback
  }

  fun release() {
    appId = ""
    dyPayEventCallback = null
    dyPayResultCallback = null
    DyPayDownloadUtil.marketSchemeMiui = ""
  }
}
