/*
 * Holds a list of restore history items with a next cursor, a code and a message, and converts
 * them to and from a BAM object; fromJson builds each item through
 * DatabaseDatabaseRestoreHistoryItem.fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DatabaseListDatabaseRestoreHistoryResponse(
    public val items: List<DatabaseDatabaseRestoreHistoryItem>? = null,
    public val nextCursor: String? = null,
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to bamValueOrNull(items),
        "next_cursor" to bamValueOrNull(nextCursor),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    public companion object {
        // A null object yields null instead of a response whose fields are all null.
        public fun fromJson(json: BamValue.ObjectValue?): DatabaseListDatabaseRestoreHistoryResponse? = json?.let {
            DatabaseListDatabaseRestoreHistoryResponse(
                items = readList(it.fields["items"]) { element -> readObject(element) { obj -> DatabaseDatabaseRestoreHistoryItem.fromJson(obj) } },
                nextCursor = readString(it.fields["next_cursor"]),
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"])
            )
        }
    }
}
