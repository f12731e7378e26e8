/*
 * Holds the space, video and file names of an upload and maps them to the SpaceName, VideoName and
 * FileName keys in both directions.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class VideoVolcProxyUploadInfo(
    public val spaceName: String? = null,
    public val videoName: String? = null,
    public val fileName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "SpaceName" to bamValueOrNull(spaceName),
            "VideoName" to bamValueOrNull(videoName),
            "FileName" to bamValueOrNull(fileName),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyUploadInfo? {
            // Null input returns null. Otherwise each key is looked up in fields and passed to
            // readString, so the names come back under the same keys that toJson writes.
            if (json == null) return null
            return VideoVolcProxyUploadInfo(
                spaceName = readString(json.fields["SpaceName"]),
                videoName = readString(json.fields["VideoName"]),
                fileName = readString(json.fields["FileName"]),
            )
        }
    }
}
