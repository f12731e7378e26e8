/*
 * Defines the invite's two share tabs and the tab bar items built from them.
 */
package com.elroren.feature.coding

import com.elroren.ui.components.tabs.TabItem

internal enum class CodingProjectInviteShareTab(val key: String, val label: String) {
    Link("link", "项目链接"),
    QrCode("qrcode", "项目二维码"),
    ;

    companion object {
        val items =
            entries.map { tab ->
                TabItem(
                    key = tab.key,
                    label = tab.label,
                )
            }

        /**
         * An unknown key falls back to Link, so fromKey("qr") returns Link, not QrCode.
         */
        fun fromKey(key: String): CodingProjectInviteShareTab = entries.find { it.key == key } ?: Link
    }
}
