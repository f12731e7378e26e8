/*
 * Answers a restore-possibility check with a flag saying whether restore can happen and the
 * earliest time it can. The time is kept as a String but is serialized as an int64 number.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

data class DatabaseCheckRestorePossibilityRPCResponse(
    val canRestore: Boolean? = null,
    val earliestRestoreTime: String? = null,
) : BamJsonSerializable {
    /**
     * can_restore is written as a plain value, while earliest_restore_time goes through the int64
     * helper, matching readInt64 when it is read back.
     */
    override fun toJson(): ObjectValue = bamObject(
        "can_restore" to bamValueOrNull(canRestore),
        "earliest_restore_time" to bamInt64NumberOrNull(earliestRestoreTime),
    )

    companion object {
        fun fromJson(json: ObjectValue?): DatabaseCheckRestorePossibilityRPCResponse? {
            if (json == null) {
                return null
            }
            return DatabaseCheckRestorePossibilityRPCResponse(
                canRestore = readBoolean(json.fields["can_restore"]),
                earliestRestoreTime = readInt64(json.fields["earliest_restore_time"]),
            )
        }

    }
}
