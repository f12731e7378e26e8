package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * A model class representing the response for getting space database status.
 *
 * @property canRestore Indicates whether a restore is possible.
 * @property earliestRestoreTime The earliest restorable time.
 * @property latestRestoreStatus The status of the latest restore operation.
 * @property latestRestoreError Optional error detail of the latest restore failure.
 * @property latestRestoreStartTime Optional start time of the latest restore operation.
 * @property latestRestoreEndTime Optional end time of the latest restore operation.
 * @property isRestoring Indicates whether a restore is currently in progress.
 * @property code Optional status code.
 * @property msg Optional status message.
 */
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
    /**
     * Keys are the snake_case wire names and must stay identical to the ones fromJson reads, or a
     * toJson/fromJson round trip drops that field.
     */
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
        fun fromJson(json: BamValue.ObjectValue?): DatabaseGetSpaceDatabaseStatusResponse? {
            // A null object yields a null response rather than one with every field null, so
            // callers can tell an absent body from an empty one.
            if (json == null) return null
            // An absent key hands null to its reader. The restore status goes through its own
            // type's fromJson rather than a plain reader.
            return DatabaseGetSpaceDatabaseStatusResponse(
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
