/*
 * Opens a CustomWebViewActivity for a URL and relays that activity's events to the caller's
 * callbacks. handleOpen first subscribes through customFlowHelper to events tagged with this
 * adapter's browserId, then starts the activity with the id, URL and options as Intent extras. The
 * activity's OSIABWebViewEvent stores a weak reference to it and reports a successful open. close
 * uses that reference to finish the activity, while a BrowserFinished event clears it and ends the
 * subscription.
 */
package com.elroren.inappwebview

import android.content.Context
import android.content.Intent
import com.elroren.inappwebview.views.CustomWebViewActivity
import com.outsystems.plugins.inappbrowser.osinappbrowserlib.helpers.OSIABFlowHelper
import com.outsystems.plugins.inappbrowser.osinappbrowserlib.routeradapters.OSIABBaseRouterAdapter
import java.lang.ref.WeakReference
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 自定义WebView路由适配器类
 * 
 * 继承自OSIABBaseRouterAdapter，专门用于处理应用内WebView的路由和生命周期
 * 负责管理WebView的创建、启动、事件监听和关闭流程
 * 使用弱引用持有Activity实例，避免内存泄漏
 */
class CustomWebViewRouterAdapter(
    context: Context, 
    lifecycleScope: CoroutineScope, 
    options: CustomWebViewOptions,
    onBrowserPageLoaded: () -> Unit,
    onBrowserFinished: () -> Unit,
    private val onBrowserPageNavigationCompleted: (String) -> Unit,
    private val onAppSchemaIntercepted: (String) -> Unit
) : OSIABBaseRouterAdapter<CustomWebViewOptions, Boolean>(
    context, 
    lifecycleScope, 
    options,
    OSIABFlowHelper(),
    onBrowserPageLoaded,
    onBrowserFinished
) {

    /**
     * 伴随对象，包含WebView启动所需的常量
     */
    companion object {
        const val WEB_VIEW_URL_EXTRA = "WEB_VIEW_URL_EXTRA"                    // WebView URL的Intent额外参数名
        const val WEB_VIEW_OPTIONS_EXTRA = "WEB_VIEW_OPTIONS_EXTRA"            // WebView选项的Intent额外参数名
    }

    // 使用弱引用持有WebView Activity实例，避免内存泄漏
    private var webViewActivityRef: WeakReference<CustomWebViewActivity>? = null
    
    // 生成唯一的浏览器ID，用于在Activity和适配器之间传递事件
    private val browserId = UUID.randomUUID().toString()

    // 用于处理事件的流程帮助类实例
    private val customFlowHelper = CustomFlowHelper()

    /**
     * 设置WebView活动实例的弱引用
     * 
     * @param activity WebView的Activity实例
     */
    private fun setWebViewActivity(activity: CustomWebViewActivity?) {
        webViewActivityRef = if (activity == null) {
            null
        } else {
            WeakReference(activity)
        }
    }

    /**
     * 获取WebView Activity实例
     * 
     * @return WebView Activity实例，如果弱引用已被回收则返回null
     */
    private fun getWebViewActivity(): CustomWebViewActivity? {
        // Null if no activity has registered yet, the reference was cleared, or the activity was
        // garbage collected.
        return webViewActivityRef?.get()
    }

    /**
     * 关闭WebView的方法
     * 
     * @param completionHandler 回调函数，参数表示是否成功关闭
     */
    override fun close(completionHandler: (Boolean) -> Unit) {
        val webViewActivity = getWebViewActivity()
        if (webViewActivity == null) {
            // Nothing to close, so false is reported, for example when close is called before the
            // activity has registered or after it already finished.
            completionHandler(false)
        } else {
            webViewActivity.finishWithBrowserFinishedEvent()
            // Clearing the reference means a second close call finds no activity and reports
            // false.
            setWebViewActivity(null)
            completionHandler(true)
        }
    }

    /**
     * 处理打开WebView的请求
     * 
     * @param url 要在WebView中打开的URL
     * @param completionHandler 完成回调，参数表示WebView是否成功打开
     */
    override fun handleOpen(url: String, completionHandler: (Boolean) -> Unit) {
        lifecycleScope.launch {
            try {
                // Declared before assignment so the listener lambda can cancel its own job once
                // the browser finishes.
                var job: Job? = null
                job = customFlowHelper.listenToEvents(browserId, lifecycleScope) { customWebViewEvent ->
                    when (customWebViewEvent) {
                        is CustomWebViewEvents.OSIABWebViewEvent -> {
                            setWebViewActivity(customWebViewEvent.activity)
                            // Success is reported only when the started activity registers itself,
                            // not right after startActivity returns.
                            completionHandler(true)
                        }

                        is CustomWebViewEvents.BrowserFinished -> {
                            setWebViewActivity(null)
                            onBrowserFinished()
                            // Stops listening for this browserId, so no callbacks run after the
                            // finished callback.
                            job?.cancel()
                        }

                        is CustomWebViewEvents.BrowserPageLoaded -> {
                            onBrowserPageLoaded()
                        }

                        is CustomWebViewEvents.BrowserPageNavigationCompleted -> {
                            onBrowserPageNavigationCompleted(customWebViewEvent.url)
                        }

                        is CustomWebViewEvents.AppSchemaIntercepted -> {
                            onAppSchemaIntercepted(customWebViewEvent.url)
                        }
                    }
                }
                val webViewActivity = Intent(context, CustomWebViewActivity::class.java).apply {
                    // The activity must read the id under this exact key to tag its events for
                    // this adapter.
                    putExtra("com.elroren.inappwebview.EXTRA_BROWSER_ID", browserId)
                    putExtra(WEB_VIEW_URL_EXTRA, url)
                    // Passed as a Serializable extra, which CustomWebViewOptions implements.
                    putExtra(WEB_VIEW_OPTIONS_EXTRA, options)
                }

                context.startActivity(webViewActivity)
            } catch (e: Exception) {
                // Covers failures from setting up the listener or from startActivity; the caller
                // then receives false.
                completionHandler(false)
            }
        }
    }
}
