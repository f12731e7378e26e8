/*
 * Three list tabs, each with a display label, selecting direction and per-tab state.
 */
package com.elroren.feature.email

/**
 * 联系人消息的页签种类。
 *
 * 用途：把联系人详情页里的全部、收件、发件三个本地视图映射到仓储方向筛选。
 * 该类型不关心列表滚动位置，只描述当前请求属于哪个标签页。
 */
enum class EmailContactTab(val label: String) {
    All("全部"),
    Receive("收件箱"),
    Send("发件箱"),
}
