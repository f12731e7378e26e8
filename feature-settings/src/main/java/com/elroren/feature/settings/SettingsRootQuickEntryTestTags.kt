/*
 * Test tags for the quick-entry row and for each entry's cell and icon, built by appending the
 * id's enum name, such as Device.
 */
package com.elroren.feature.settings

internal object SettingsRootQuickEntryTestTags {
    const val Root = "settings_root_quick_entries"

    fun cell(id: SettingsRootQuickEntryId): String = "settings_root_quick_entry_${id.name}"

    fun icon(id: SettingsRootQuickEntryId): String = "settings_root_quick_entry_icon_${id.name}"
}
