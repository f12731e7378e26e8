/*
 * Builds the tag from the constant's name, so renaming a constant changes its tag.
 */
package com.elroren.feature.settings

internal object SettingsRootSettingItemTestTags {
    fun item(itemId: SettingsRootSettingItemId): String {
        return "settings_root_setting_item_${itemId.name}"
    }
}
