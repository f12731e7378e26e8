/*
 * Carries one page of shortcut commands together with a paging cursor and a has_more flag, and
 * converts the page to and from a BamValue.ObjectValue. On reading, each list element is decoded
 * through AdminShortcutCommand.fromJson. On writing, the list is handed to bamValueOrNull
 * unchanged.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 指令列表
 */
data class AdminGetShortcutCommandListData(
    /** 指令列表 */
    val shortcutCommands: List<AdminShortcutCommand>? = null,
    /** 分页游标 */
    val cursor: String? = null,
    /** 是否有下一页 */
    val hasMore: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "shortcut_commands" to bamValueOrNull(shortcutCommands),
        "cursor" to bamValueOrNull(cursor),
        "has_more" to bamValueOrNull(hasMore)
    )

    companion object {
        // Yields null when json is null. Otherwise each list item goes through readObject before
        // AdminShortcutCommand.fromJson, so every element is decoded as an object.
        fun fromJson(json: BamValue.ObjectValue?): AdminGetShortcutCommandListData? = json?.let {
            AdminGetShortcutCommandListData(
                shortcutCommands = readList(it.fields["shortcut_commands"]) { item ->
                    readObject(item) { inner -> AdminShortcutCommand.fromJson(inner) }
                },
                cursor = readString(it.fields["cursor"]),
                hasMore = readBoolean(it.fields["has_more"])
            )
        }
    }
}
