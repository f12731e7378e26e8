/*
 * Listener for a card's load, render, data, performance and timing events. Every method has an
 * empty body, and shouldRedirectImageUrl returns null, so an implementer overrides only what it
 * needs. The card passed in may be null.
 */
package com.bytedance.caijing.sdk.infra.base.api.container

import android.net.Uri
import org.json.JSONObject

interface ICJAnnieLifeCycle {

    /**
     * 发起LynxView的加载
     */
    fun onLoadStart(uri: Uri, annieXLynxView: ICJAnnieCard?) {}

    /**
     * Carries the exception that stopped the given uri from loading.
     */
    fun onLoadFail(uri: Uri, e: Throwable, annieXLynxView: ICJAnnieCard?) {}

    /**
     * 加载UriSuccess
     */
    fun onLoadUriSuccess(uri: Uri?, annieXLynxView: ICJAnnieCard?) {}

    /**
     *  开始加载模板
     */
    fun onPageStart(annieXLynxView: ICJAnnieCard?, url: String?) {}

    /**
     * 首屏完成
     */
    fun onFirstScreen(annieXLynxView: ICJAnnieCard?) {}

    /**
     * 模板页面更新
     */
    fun onPageUpdate(annieXLynxView: ICJAnnieCard?) {}

    /**
     * 修改图片的链接
     */
    fun shouldRedirectImageUrl(url: String?): String? {
        // Default: no replacement url is proposed.
        return null
    }

    /**
     * Reports a module method call together with its integer error code.
     */
    fun onModuleMethodInvoked(module: String?, method: String?, error_code: Int) {}

    /**
     * data初始化和更新
     */
    fun onDataUpdated(annieXLynxView: ICJAnnieCard?) {}

    /**
     * Failure given as a nullable message string rather than an exception.
     */
    fun onLoadFailed(annieXLynxView: ICJAnnieCard?, errorMsg: String?) {}

    fun onReceivedError(annieXLynxView: ICJAnnieCard?, errorMsg: String?) {}

    /**
     * 首次加载pref数据更新
     */
    fun onFirstLoadPerfReady(annieXLynxView: ICJAnnieCard?, pref: JSONObject?) {}

    /**
     * data初始化pref数据更新
     */
    fun onUpdatePerfReady(annieXLynxView: ICJAnnieCard?, pref: JSONObject?) {}

    /**
     * lynx Runtime初始化
     */
    fun onRuntimeReady(annieXLynxView: ICJAnnieCard?) {}

    /**
     * MapCollector数据更新
     */
    fun onTimingSetup(timingInfo: Map<String, Any>?) {}

    /**
     * Carries the full timing map, the entries of this update as Long values, and a flag string,
     * each of which may be null.
     */
    fun onTimingUpdate(
        timingInfo: Map<String, Any>?,
        updateTiming: Map<String, Long>?,
        flag: String?
    ) {}
}
