/*
 * Converts a restore-possibility check result between this data class and a BamValue object keyed
 * by snake_case names. toJson and fromJson use the same four keys, and every property is nullable
 * with a null default, so a partial response can still be built.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

// ─── Response Types ─────────────────────────────────────────────────

data class DatabaseCheckRestorePossibilityResponse(
    val canRestore: Boolean? = null,
    val earliestRestoreTime: String? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * Each property goes through bamValueOrNull under its snake_case key, and code is carried as a
     * Double rather than an integer type.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "can_restore" to bamValueOrNull(canRestore),
        "earliest_restore_time" to bamValueOrNull(earliestRestoreTime),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseCheckRestorePossibilityResponse? {
            // A null input gives a null result, not a response with all fields null.
            if (json == null) return null
            // Each key is looked up in fields and handed to the reader that matches the property
            // type; an absent key makes the map lookup yield null before the reader sees it.
            return DatabaseCheckRestorePossibilityResponse(
                canRestore = readBoolean(json.fields["can_restore"]),
                earliestRestoreTime = readString(json.fields["earliest_restore_time"]),
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
