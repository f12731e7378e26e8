/*
 * Derives a menu item's test tag from its key, so equal keys give the same tag.
 */
package com.elroren.ui.components.menu

object CozeMenuTestTags {
    fun item(key: String): String = "coze-menu-item-$key"
}
