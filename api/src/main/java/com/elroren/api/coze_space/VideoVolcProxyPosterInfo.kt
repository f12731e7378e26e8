/*
 * Carries poster data, a main URI with backup URIs and a main info record with backup records, and
 * converts it to and from a BamValue object. fromJson reads each list through readList with a
 * reader for each element: plain strings for BackupPosterUris, and nested
 * VideoVolcProxyMainPosterInfo objects for BackupPosterInfo.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoVolcProxyPosterInfo(val mainPosterUri: String? = null, val backupPosterUris: List<String>? = null, val mainPosterInfo: VideoVolcProxyMainPosterInfo? = null, val backupPosterInfo: List<VideoVolcProxyMainPosterInfo>? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "MainPosterUri" to bamValueOrNull(this.mainPosterUri), 
        "BackupPosterUris" to bamValueOrNull(this.backupPosterUris), 
        "MainPosterInfo" to bamValueOrNull(this.mainPosterInfo), 
        "BackupPosterInfo" to bamValueOrNull(this.backupPosterInfo)
    )

    companion object {
        // Each BackupPosterInfo element goes through readObject, so the main and backup entries
        // are parsed by the same VideoVolcProxyMainPosterInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyPosterInfo? = if (json == null) null else VideoVolcProxyPosterInfo(
            readString(json.fields["MainPosterUri"]), 
            readList(json.fields["BackupPosterUris"]) { readString(it) }, 
            readObject(json.fields["MainPosterInfo"]) { VideoVolcProxyMainPosterInfo.fromJson(it) }, 
            readList(json.fields["BackupPosterInfo"]) { readObject(it) { VideoVolcProxyMainPosterInfo.fromJson(it) } }
        )
    }
}
