/*
 * Holds a shortcut command's title, action type and query text, and maps it to and from a BamValue
 * object whose keys match the property names.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TaskShortcutCommand(
    val title: String? = null,
    val type: CommonActionType? = null,
    val query: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "title" to bamValueOrNull(title),
        "type" to bamValueOrNull(type),
        "query" to bamValueOrNull(query)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskShortcutCommand? {
            val values = json ?: return null
            // Arguments are positional in the order title, type, query; title and query are both
            // String?, so reordering the constructor without this call would silently swap them.
            return TaskShortcutCommand(
                readString(values.fields["title"]),
                CommonActionType.fromJson(values.fields["type"]),
                readString(values.fields["query"])
            )
        }
    }
}
