/*
 * Wraps the shortcut command list and converts it to and from a BamValue object under the
 * snake_case key shortcut_command_list.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class TaskGetShortcutCommandResponseData (
    val shortcutCommandList: List<TaskShortcutCommand>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("shortcut_command_list" to bamValueOrNull(shortcutCommandList))
    companion object {
        // Each list element is read as an object and passed to TaskShortcutCommand.fromJson. The
        // key must match the one toJson writes, or the list is not read back.
        fun fromJson(json: BamValue.ObjectValue?): TaskGetShortcutCommandResponseData? = json?.let { TaskGetShortcutCommandResponseData(shortcutCommandList = readList(json.fields["shortcut_command_list"]) { readObject(it) { TaskShortcutCommand.fromJson(it) } }) }
    }
}
