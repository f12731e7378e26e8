/*
 * Keeps one global map from each page to its finish callback. finishRoutePage looks up the page's
 * callback and runs it on the main dispatcher.
 */
package com.bytedance.kmp.krouter

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * KRoutePage界面的Finish处理器扩展（完成该页面/关闭该页面/该界面出栈 等语义）
 */

//RoutePage Finish处理器对照表
private val kRoutePageAndroidFinishAbility = mutableMapOf<KRoutePage, () -> Unit>()

/**
 * 注册RoutePage Finish处理器
 */
fun KRoutePage.registerFinishAbility(finish: () -> Unit) {
    // Registering again for the same page replaces the earlier callback.
    kRoutePageAndroidFinishAbility[this] = finish
}

/**
 * 注销RoutePage Finish处理器
 */
fun KRoutePage.unregisterFinishAbility() {
    kRoutePageAndroidFinishAbility.remove(this)
}

/**
 * 关闭指定的RoutePage页面
 */
internal fun finishRoutePage(routeKPage: KRoutePage) {
    // Pages with no registered callback are ignored silently.
    MainScope().launch {
        // 在主线程上执行
        kRoutePageAndroidFinishAbility[routeKPage]?.invoke()
    }
}
