/*
 * Holds one page of restore history results, a cursor for the next page, and a code and message.
 * fromJson turns each element of items into a DatabaseDatabaseRestoreHistoryItem through readList
 * and readObject.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DatabaseListDatabaseRestoreHistoryResponse(
    val items: List<DatabaseDatabaseRestoreHistoryItem>? = null,
    val nextCursor: String? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * These keys mirror the ones read in fromJson, so renaming a key on only one side drops that
     * field on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to bamValueOrNull(items),
        "next_cursor" to bamValueOrNull(nextCursor),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseListDatabaseRestoreHistoryResponse? {
            if (json == null) return null
            return DatabaseListDatabaseRestoreHistoryResponse(
                items = readList(json.fields["items"]) { value -> readObject(value) { value2 -> DatabaseDatabaseRestoreHistoryItem.fromJson(value2) } },
                nextCursor = readString(json.fields["next_cursor"]),
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
