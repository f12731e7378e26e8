/*
 * Carries a route's control objects (page, Android Context and PreComposeView) in one untyped map
 * under fixed private keys. Setters store each object, and getters cast it back with as?, giving
 * null when it is absent. By default the PreComposeView is removed when it is read.
 */
package com.bytedance.kmp.krouter

import android.content.Context
import androidx.compose.ui.precompose.PreComposeView

/**
 * 路由的控制对象
 */
class KRouteBundle {

    // 页面参数对象Key
    private val builtInRoutePageParamKey = "builtIn_routePage_paramKey"
    // Context参数对象Key
    private val builtInContextParamKey = "builtIn_context_paramKey"
    // PreComposeView参数对象Key
    private val builtInPreComposeViewKey = "builtIn_preComposeView_paramKey"

    private val bundleParams = mutableMapOf<String, Any>()

    /**
     * 设置RoutePage页面
     */
    fun setRoutePage(routePage: KRoutePage) {
        bundleParams[builtInRoutePageParamKey] = routePage
    }

    /**
     * 设置 Android Context
     */
    fun setContext(context: Context) {
        bundleParams[builtInContextParamKey] = context
    }

    /**
     * 获取RoutePage页面
     */
    fun getRoutePage(): KRoutePage? {
        // as? returns null, not an exception, when nothing is stored under the key.
        return bundleParams[builtInRoutePageParamKey] as? KRoutePage
    }

    /**
     * 获取 Context
     */
    fun getContext(): Context? {
        return bundleParams[builtInContextParamKey] as? Context
    }

    /**
     * 设置 PreComposeView
     */
    fun setPreComposeView(preComposeView: PreComposeView) {
        bundleParams[builtInPreComposeViewKey] = preComposeView
    }

    /**
     * 获取 PreComposeView
     */
    fun getPreComposeView(clear: Boolean = true): PreComposeView? {
        // With clear true, the default, the view is handed out once: the first call returns it and
        // later calls return null until it is set again.
        val preComposeView = if (clear) {
            bundleParams.remove(builtInPreComposeViewKey) as? PreComposeView
        } else {
            bundleParams[builtInPreComposeViewKey] as? PreComposeView
        }
        return preComposeView
    }

    /**
     * 清空所有参数
     */
    fun clear() {
        // Drops the page, the Context and any unread view together.
        bundleParams.clear()
    }

}
