/*
 * Holds the more page's content description and test tags, and builds spoken descriptions for
 * setting items and account actions.
 */
package com.elroren.feature.settings

internal const val SettingsRootContentDescription = "更多页"

internal const val SettingsRootFixedHeaderTestTag = "settings_root_fixed_header"

internal const val SettingsRootScrollableContentTestTag = "settings_root_scrollable_content"

internal const val SettingsRootContentTestTag = "settings_root_content"

/**
 * Joins a prefix, the item title and any non-blank trailing text with a full-width comma; a null
 * or blank trailingText adds nothing.
 */
internal fun settingsRootSettingItemDescription(
    itemId: SettingsRootSettingItemId,
    trailingText: String? = null
): String {
    return buildList {
        add("设置项")
        add(itemId.title)
        trailingText?.takeIf { it.isNotBlank() }?.let { add(it) }
    }.joinToString("，")
}

/**
 * Only Logout changes with loading, adding an in-progress suffix; items other than AccountSelect
 * and Logout fall back to their title.
 */
internal fun settingsRootAccountActionDescription(
    itemId: SettingsRootSettingItemId,
    loading: Boolean = false
): String {
    return when (itemId) {
        SettingsRootSettingItemId.AccountSelect -> "账号操作，切换账号"
        SettingsRootSettingItemId.Logout -> {
            if (loading) {
                "账号操作，退出登录，处理中"
            } else {
                "账号操作，退出登录"
            }
        }

        else -> "账号操作，${itemId.title}"
    }
}
