/*
 * Maps a response made of a numeric code and a message to and from a BamValue object, with
 * fromJson reading back the same code and msg keys that toJson writes.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DatabaseRestorePostgresqlDatabaseResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null object returns null, not a response with empty fields.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseRestorePostgresqlDatabaseResponse? {
            if (json == null) {
                return null
            }
            return DatabaseRestorePostgresqlDatabaseResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
