package com.bytedance.pai.app

/**
 * App生命周期协议
 */
interface PAIAppLifecycle {
    /** App 发包事件
     * @param app
     * @param event 事件名字
     * @param message 事件的值
     * */
    fun onDidReceivePAIEvent(app: PAIAppProtocol, event: String, message: Map<String, Any>)

    /** App 错误
     * @param app
     * @param error 错误内容
     * */
    fun onDidReceivePAIError(app: PAIAppProtocol, error: PAIAppError)

    /** manifest读取完毕时的回调
     * @param app
     * @param manifest 读取到的manifest内容
     * */
    fun onDidLoadManifest(app: PAIAppProtocol, manifest: Map<String,Any>)

    /** loadBundle 流程结束时的回调
     * @param app
     * */
    fun onAppDidFinishLoading(app: PAIAppProtocol)

    /** loadBundle 流程失败的回调
     * @param app
     * @param error loadBundle 流程发生的错误
     * */
    fun onDidFailToLoadWith(app: PAIAppProtocol, error: Throwable)

    /** 返回loadBundle 的进度
     * @param progress 0 - 1 之间的值
     * */
    fun onLoadBundleProgress(app: PAIAppProtocol, progress: Double)
}
