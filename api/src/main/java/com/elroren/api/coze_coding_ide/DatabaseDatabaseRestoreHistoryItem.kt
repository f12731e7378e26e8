/*
 * Holds one record of a database restore and converts it to and from a BamValue object, where each
 * camelCase property sits under a snake_case key. toJson writes the same eight keys that fromJson
 * reads, so a record survives a round trip. The status field is the only one not read as a string:
 * it goes through the DatabaseDatabaseRestoreStatus wire-value lookup.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DatabaseDatabaseRestoreHistoryItem(
    val id: String? = null,
    val databaseId: String? = null,
    val status: DatabaseDatabaseRestoreStatus? = null,
    val restoreTargetTime: String? = null,
    val errorMessage: String? = null,
    val commitId: String? = null,
    val restoreStartTime: String? = null,
    val restoreEndTime: String? = null,
) : BamJsonSerializable {
    /**
     * Every property is passed to bamObject under its key, even when it is null. How a null
     * property is written is left to bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "database_id" to bamValueOrNull(databaseId),
        "status" to bamValueOrNull(status),
        "restore_target_time" to bamValueOrNull(restoreTargetTime),
        "error_message" to bamValueOrNull(errorMessage),
        "commit_id" to bamValueOrNull(commitId),
        "restore_start_time" to bamValueOrNull(restoreStartTime),
        "restore_end_time" to bamValueOrNull(restoreEndTime),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseDatabaseRestoreHistoryItem? {
            // A null object gives a null item. An object missing some or all keys still gives an
            // item, with each absent field set to whatever readString or the status lookup
            // returns.
            if (json == null) return null
            // A status whose wire text matches no constant, such as a code of 3, gives a null
            // status while the other fields are still read.
            return DatabaseDatabaseRestoreHistoryItem(
                id = readString(json.fields["id"]),
                databaseId = readString(json.fields["database_id"]),
                status = DatabaseDatabaseRestoreStatus.fromJson(json.fields["status"]),
                restoreTargetTime = readString(json.fields["restore_target_time"]),
                errorMessage = readString(json.fields["error_message"]),
                commitId = readString(json.fields["commit_id"]),
                restoreStartTime = readString(json.fields["restore_start_time"]),
                restoreEndTime = readString(json.fields["restore_end_time"]),
            )
        }
    }
}
