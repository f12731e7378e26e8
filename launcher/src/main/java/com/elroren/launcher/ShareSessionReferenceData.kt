/*
 * Holds a quoted user name and content and builds their display line.
 */
package com.elroren.launcher

data class ShareSessionReferenceData(
    val userName: String,
    val content: String,
) {
    /** 引用展示文本：用户名为空时只显示内容，否则显示“用户名：内容”。 */
    fun displayText(): String = if (userName.isBlank()) content else "$userName：$content"
}
