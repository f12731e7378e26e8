/*
 * Carries a shortcut command sort order and a list of shortcut commands, and converts them to and
 * from a BamValue object under the keys shortcut_sort and shortcut_list. fromJson reads each
 * element of shortcut_sort with readString and each element of shortcut_list with
 * ShortcutCommandShortcutCommand.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/** shortcutStruct */
data class ShortcutCommandShortcutStruct(
    /** Shortcut command sort order. */
    val shortcutSort: List<String>? = null,
    /** Shortcut command list. */
    val shortcutList: List<ShortcutCommandShortcutCommand>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "shortcut_sort" to shortcutSort.bamValueOrNull(),
        "shortcut_list" to shortcutList.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ShortcutCommandShortcutStruct? {
            // A null object gives a null result, not an instance whose fields are all null.
            if (json == null) return null
            return ShortcutCommandShortcutStruct(
                shortcutSort = json.fields["shortcut_sort"].readList { it.readString() },
                shortcutList = json.fields["shortcut_list"].readList { it.readObject(ShortcutCommandShortcutCommand::fromJson) },
            )
        }
    }
}
