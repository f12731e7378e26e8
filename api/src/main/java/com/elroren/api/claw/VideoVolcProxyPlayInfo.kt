/*
 * Converts a play-info record between the Kotlin type and a BamValue object. The record holds a
 * main URL, a backup URL and a numeric status, stored under the keys "MainPlayUrl",
 * "BackupPlayUrl" and "Status" in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class VideoVolcProxyPlayInfo(
    val mainPlayUrl: String? = null,
    val backupPlayUrl: String? = null,
    val status: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "MainPlayUrl" to bamValueOrNull(mainPlayUrl),
        "BackupPlayUrl" to bamValueOrNull(backupPlayUrl),
        "Status" to bamValueOrNull(status)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyPlayInfo? {
            // Only a null input gives null; a non-null object yields a record, with each field
            // read separately from its own key.
            if (json == null) return null
            return VideoVolcProxyPlayInfo(
                mainPlayUrl = readString(json.fields["MainPlayUrl"]),
                backupPlayUrl = readString(json.fields["BackupPlayUrl"]),
                status = readDouble(json.fields["Status"])
            )
        }
    }
}
