/*
 * Maps string keys to the two share tabs and builds the tab list in declaration order, so Link
 * comes first.
 */
package com.elroren.feature.settings

import com.elroren.ui.components.tabs.TabItem

internal enum class ProjectInviteShareTab(
    val key: String,
    val label: String,
) {
    Link(key = "link", label = "项目链接"),
    QrCode(key = "qrcode", label = "项目二维码"),
    ;

    companion object {
        fun fromKey(key: String): ProjectInviteShareTab {
            // Any unknown or empty key falls back to Link instead of throwing.
            return entries.firstOrNull { it.key == key } ?: Link
        }

        val items: List<TabItem> = entries.map { tab ->
            TabItem(tab.key, tab.label)
        }
    }
}
