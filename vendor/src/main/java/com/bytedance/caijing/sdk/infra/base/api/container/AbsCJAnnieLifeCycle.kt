/*
 * Gives every ICJAnnieLifeCycle callback a default body that only writes a log line under the
 * subclass's TAG, so a subclass overrides just the events it acts on. The failure callbacks
 * (onLoadFail, onLoadFailed, onReceivedError) log at error level, and onLoadFail also passes the
 * exception to the logger; all other callbacks log at info level. Where a url or error message
 * arrives as null, the message prints it as empty text rather than "null".
 */
package com.bytedance.caijing.sdk.infra.base.api.container

import android.net.Uri
import com.android.ttcjpaysdk.base.log.CJLogger
import org.json.JSONObject

abstract class AbsCJAnnieLifeCycle: ICJAnnieLifeCycle {

    /**
     * Log tag read by every callback below; each concrete subclass must supply it.
     */
    abstract val TAG: String

    override fun onLoadStart(uri: Uri, annieXLynxView: ICJAnnieCard?) {
        CJLogger.i(TAG, "onLoadStart-$uri")
    }

    override fun onLoadFail(uri: Uri, e: Throwable, annieXLynxView: ICJAnnieCard?) {
        CJLogger.e(TAG, "onLoadFail-$uri", e)
    }

    /**
     * Unlike onLoadStart, the uri here may be null, and it is printed as "null" in that case.
     */
    override fun onLoadUriSuccess(uri: Uri?, annieXLynxView: ICJAnnieCard?) {
        CJLogger.i(TAG, "onLoadStart-$uri")
    }

    override fun onPageStart(annieXLynxView: ICJAnnieCard?, url: String?) {
        CJLogger.i(TAG, "onPageStart-${url ?: ""}")
    }

    override fun onFirstScreen(annieXLynxView: ICJAnnieCard?) {
        CJLogger.i(TAG, "onFirstScreen")
    }

    override fun onPageUpdate(annieXLynxView: ICJAnnieCard?) {
        CJLogger.i(TAG, "onPageUpdate")
    }

    /**
     * Logs and returns null, so no replacement url is offered unless a subclass overrides this.
     */
    override fun shouldRedirectImageUrl(url: String?): String? {
        CJLogger.i(TAG, "shouldRedirectImageUrl-${url ?: ""}")
        return null
    }

    override fun onModuleMethodInvoked(module: String?, method: String?, error_code: Int) {
        CJLogger.i(TAG, "shouldRedirectImageUrl-module: $module ,method: $method , error_code: $error_code")
    }

    override fun onDataUpdated(annieXLynxView: ICJAnnieCard?) {
        CJLogger.i(TAG, "onDataUpdated")
    }

    override fun onLoadFailed(annieXLynxView: ICJAnnieCard?, errorMsg: String?) {
        CJLogger.e(TAG, "onLoadFailed-errorMsg: ${errorMsg ?: ""}")
    }

    override fun onReceivedError(annieXLynxView: ICJAnnieCard?, errorMsg: String?) {
        CJLogger.e(TAG, "onReceivedError-errorMsg: ${errorMsg ?: ""}")
    }

    override fun onFirstLoadPerfReady(annieXLynxView: ICJAnnieCard?, pref: JSONObject?) {
        CJLogger.i(TAG, "onFirstLoadPerfReady")
    }

    override fun onUpdatePerfReady(annieXLynxView: ICJAnnieCard?, pref: JSONObject?) {
        CJLogger.i(TAG, "onUpdatePerfReady")
    }

    override fun onRuntimeReady(annieXLynxView: ICJAnnieCard?) {
        CJLogger.i(TAG, "onRuntimeReady")
    }

    override fun onTimingSetup(timingInfo: Map<String, Any>?) {
        CJLogger.i(TAG, "onRuntimeReady-timingInfo: $timingInfo")
    }

    /**
     * Writes all three arguments on one line; a null map or flag prints as "null" through the
     * string template.
     */
    override fun onTimingUpdate(
        timingInfo: Map<String, Any>?,
        updateTiming: Map<String, Long>?,
        flag: String?
    ) {
        CJLogger.i(TAG, "onTimingUpdate-flag: $flag, timingInfo: $timingInfo, updateTiming: $updateTiming")
    }
}
