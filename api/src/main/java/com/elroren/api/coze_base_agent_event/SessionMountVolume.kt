/*
 * Maps a session's mounted volume between a BAM JSON object and a data class: fromJson reads
 * snake_case keys into nullable properties, and toJson writes the same keys back. Each property
 * defaults to null, so a partly filled volume can be built or parsed. Each field uses a matching
 * pair of read and write helpers, so a round trip uses the same key and type.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SessionMountVolume(
    val volumeName: String? = null,
    val tosPrefix: String? = null,
    val mountPath: String? = null,
    val prefixPath: String? = null,
    val readWrite: Boolean? = null,
    val volumeId: String? = null,
    val sourceType: Double? = null,
    val sourceId: String? = null,
    val pathVersion: Double? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionMountVolume? {
            if (json == null) {
                return null
            }
            // volume_id is read with readInt64 but stored in the String property volumeId, and
            // toJson writes it with bamInt64NumberOrNull, so this int64 is held as text in memory.
            return SessionMountVolume(
                volumeName = readString(json.fields["volume_name"]),
                tosPrefix = readString(json.fields["tos_prefix"]),
                mountPath = readString(json.fields["mount_path"]),
                prefixPath = readString(json.fields["prefix_path"]),
                readWrite = readBoolean(json.fields["read_write"]),
                volumeId = readInt64(json.fields["volume_id"]),
                sourceType = readDouble(json.fields["source_type"]),
                sourceId = readString(json.fields["source_id"]),
                pathVersion = readDouble(json.fields["path_version"])
            )
        }
    }

    /**
     * All nine keys are passed to bamObject whatever their values; how null values come out
     * depends on bamValueOrNull and bamInt64NumberOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "volume_name" to bamValueOrNull(volumeName),
            "tos_prefix" to bamValueOrNull(tosPrefix),
            "mount_path" to bamValueOrNull(mountPath),
            "prefix_path" to bamValueOrNull(prefixPath),
            "read_write" to bamValueOrNull(readWrite),
            "volume_id" to bamInt64NumberOrNull(volumeId),
            "source_type" to bamValueOrNull(sourceType),
            "source_id" to bamValueOrNull(sourceId),
            "path_version" to bamValueOrNull(pathVersion),
    )
}
