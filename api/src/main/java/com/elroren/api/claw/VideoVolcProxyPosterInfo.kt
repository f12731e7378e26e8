/*
 * Converts poster information between the Kotlin record and a BamValue object: a main poster URI,
 * a list of backup URIs, and main and backup detail entries. The backup detail entries reuse
 * VideoVolcProxyMainPosterInfo, so both the single main entry and each list element are parsed by
 * its fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoVolcProxyPosterInfo(
    val mainPosterUri: String? = null,
    val backupPosterUris: List<String>? = null,
    val mainPosterInfo: VideoVolcProxyMainPosterInfo? = null,
    val backupPosterInfo: List<VideoVolcProxyMainPosterInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "MainPosterUri" to bamValueOrNull(mainPosterUri),
        "BackupPosterUris" to bamValueOrNull(backupPosterUris),
        "MainPosterInfo" to bamValueOrNull(mainPosterInfo),
        "BackupPosterInfo" to bamValueOrNull(backupPosterInfo)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyPosterInfo? {
            // Null input returns null. Each list is read element by element through readList:
            // backup URIs with readString, and backup detail objects through readObject into
            // VideoVolcProxyMainPosterInfo.fromJson.
            if (json == null) return null
            return VideoVolcProxyPosterInfo(
                mainPosterUri = readString(json.fields["MainPosterUri"]),
                backupPosterUris = readList(json.fields["BackupPosterUris"]) { readString(it) },
                mainPosterInfo = readObject(json.fields["MainPosterInfo"]) { VideoVolcProxyMainPosterInfo.fromJson(it) },
                backupPosterInfo = readList(json.fields["BackupPosterInfo"]) { readObject(it) { j -> VideoVolcProxyMainPosterInfo.fromJson(j) } }
            )
        }
    }
}
