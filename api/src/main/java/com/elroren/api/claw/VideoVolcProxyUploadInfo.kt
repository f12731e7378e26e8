/*
 * Converts upload target names to and from a BamValue object. Its keys are PascalCase, unlike the
 * snake_case keys used by the request and response types.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoVolcProxyUploadInfo(
    val spaceName: String? = null,
    val videoName: String? = null,
    val fileName: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "SpaceName" to bamValueOrNull(spaceName),
            "VideoName" to bamValueOrNull(videoName),
            "FileName" to bamValueOrNull(fileName),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyUploadInfo? {
            // A null input or a null fields map gives null. The keys below must stay spelled
            // exactly as in toJson so a round trip keeps every field.
            val obj = json?.fields ?: return null
            val spaceName = obj["SpaceName"].readString()
            val videoName = obj["VideoName"].readString()
            val fileName = obj["FileName"].readString()
            return VideoVolcProxyUploadInfo(spaceName, videoName, fileName)
        }
    }
}
