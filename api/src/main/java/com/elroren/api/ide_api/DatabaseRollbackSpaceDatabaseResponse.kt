/*
 * Maps a response with a restore history id, a numeric code and a message to and from a BamValue
 * object. fromJson reads the same snake_case keys that toJson writes, so both methods must change
 * together.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DatabaseRollbackSpaceDatabaseResponse(
    val restoreHistoryId: String? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "restore_history_id" to bamValueOrNull(restoreHistoryId),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null object returns null. Otherwise the two string fields go through readString and
        // code goes through readDouble.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseRollbackSpaceDatabaseResponse? {
            if (json == null) {
                return null
            }
            return DatabaseRollbackSpaceDatabaseResponse(
                restoreHistoryId = readString(json.fields["restore_history_id"]),
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
