package com.elroren.runtime.stability

/**
 * 当前页面快照。
 *
 * @property viewId 页面实例 ID。
 * @property route 页面路由。
 * @property foreground 页面是否前台可见。
 */
data class StabilityPageSnapshot(
    val viewId: String,
    val route: String,
    val foreground: Boolean,
)
