/*
 * Contract for reporting app lifecycle events such as manifest loading, packager checks, QR
 * scanning, React instance creation and preview errors. It also records load timing for apps and
 * applets through start and end calls keyed by URL, with each load end carrying a numeric error
 * code and an optional message.
 */
package com.bytedance.pai.monitor

import com.bytedance.pai.dev.menu.ErrorType
import com.bytedance.pai.monitor.bean.LoadSource

interface IAppEventMonitor {
    fun sendEvent(eventName: String, params: Map<String, Any>?)

    fun loadManifestStart(aipaUrl: String)

    fun loadManifestEnd(aipaUrl: String)

    fun checkPackagerStatusStart(aipaUrl: String)

    fun checkPackagerStatusEnd(aipaUrl: String)

    fun startScanQRCode()

    fun previewError(aipaUrl: String, type: ErrorType, errorMessage: String?, errorStack: String?)

    fun previewFixError(aipaUrl: String, type: ErrorType, errorMessage: String?, errorStack: String?)

    fun createReactInstanceStart(aipaUrl: String)

    fun recordPaiAppLoadEnd(aipaUrl: String, errorCode: Long, errorMessage: String?)
    fun recordPaiAppReloadStart();
    /**
     * The load source records what triggered this applet load.
     */
    fun recordAppletLoadStart(packageName: String, appletUrl: String, loadSource: LoadSource)
    fun recordAppletLoadEnd(packageName: String, appletUrl: String, errorCode: Long, errorMessage: String?)
    fun recordPaiAppLoadStart(aipaUrl: String, loadSource: LoadSource)

}
