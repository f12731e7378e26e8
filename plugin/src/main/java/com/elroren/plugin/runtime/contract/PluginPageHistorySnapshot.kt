/*
 * History entries plus a cursor; nothing here checks the cursor against the list size.
 */
package com.elroren.plugin.runtime.contract

data class PluginPageHistorySnapshot(
    val entries: List<PluginPageHistoryEntrySnapshot>,
    val cursor: Int
)
