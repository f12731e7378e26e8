/*
 * Converts one page of a space's database list to and from a BamValue object. The page holds the
 * database entries, the next cursor id, a numeric code and a message. fromJson builds each entry
 * through readObject and DatabaseSpaceDatabaseInfo.fromJson, while toJson passes the whole list to
 * bamValueOrNull.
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

data class DatabaseListSpaceDatabaseResponse(
    val databases: List<DatabaseSpaceDatabaseInfo>? = null,
    val nextCursorId: String? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "databases" to bamValueOrNull(databases),
        "next_cursor_id" to bamValueOrNull(nextCursorId),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // Returns null only for a null input. Any absent key leaves its field with whatever the
        // read helper returns for a missing value.
        fun fromJson(json: BamValue.ObjectValue?) : DatabaseListSpaceDatabaseResponse? {
            if (json == null) {
                return null
            }

            return DatabaseListSpaceDatabaseResponse(
                databases = readList(json.fields["databases"]) { value ->
                    readObject(value) { value ->
                        DatabaseSpaceDatabaseInfo.fromJson(value)
                    }
                },
                nextCursorId = readString(json.fields["next_cursor_id"]),
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
