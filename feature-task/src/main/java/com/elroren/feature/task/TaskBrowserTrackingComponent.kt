/*
 * Internal enum of browser actions, each with a fixed display title.
 */
package com.elroren.feature.task

internal enum class TaskBrowserTrackingComponent(val title: String) {
    Screenshot("打开截图"),
    Skip("拒绝并跳过"),
    CopyLink("复制链接"),
    BrowserSteps("打开浏览器步骤")
}
