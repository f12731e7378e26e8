/*
 * Holds the restore state of a space database together with a code and msg pair, as nullable
 * properties that all default to null, so any subset can be built or parsed. toJson writes each
 * property under a snake_case key, and fromJson reads the same keys back. The key strings in the
 * two methods must stay identical, or a value written by toJson will not be read back by fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DatabaseGetSpaceDatabaseStatusResponse(
    val canRestore: Boolean? = null,
    val earliestRestoreTime: String? = null,
    val latestRestoreStatus: DatabaseDatabaseRestoreStatus? = null,
    val latestRestoreError: String? = null,
    val latestRestoreStartTime: String? = null,
    val latestRestoreEndTime: String? = null,
    val isRestoring: Boolean? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "can_restore" to bamValueOrNull(canRestore),
        "earliest_restore_time" to bamValueOrNull(earliestRestoreTime),
        "latest_restore_status" to bamValueOrNull(latestRestoreStatus),
        "latest_restore_error" to bamValueOrNull(latestRestoreError),
        "latest_restore_start_time" to bamValueOrNull(latestRestoreStartTime),
        "latest_restore_end_time" to bamValueOrNull(latestRestoreEndTime),
        "is_restoring" to bamValueOrNull(isRestoring),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // Returns null only when json is null; any non-null object yields an instance, even an
        // empty one. A key absent from fields gives null from the map lookup, and that null is
        // passed on to the reader. latestRestoreStatus is decoded by
        // DatabaseDatabaseRestoreStatus.fromJson straight from the raw field value rather than
        // through a read helper, and code is typed as Double.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseGetSpaceDatabaseStatusResponse? = when {
            json == null -> null
            else -> DatabaseGetSpaceDatabaseStatusResponse(
                canRestore = readBoolean(json.fields["can_restore"]),
                earliestRestoreTime = readString(json.fields["earliest_restore_time"]),
                latestRestoreStatus = DatabaseDatabaseRestoreStatus.fromJson(json.fields["latest_restore_status"]),
                latestRestoreError = readString(json.fields["latest_restore_error"]),
                latestRestoreStartTime = readString(json.fields["latest_restore_start_time"]),
                latestRestoreEndTime = readString(json.fields["latest_restore_end_time"]),
                isRestoring = readBoolean(json.fields["is_restoring"]),
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
