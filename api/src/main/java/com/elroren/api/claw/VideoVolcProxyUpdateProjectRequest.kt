/*
 * Converts an update-project request to and from a BamValue object. toJson writes each property
 * under a snake_case key, and fromJson reads the same keys back. The nested edit parameter is
 * handed to VideoVolcProxyLatestEditParam.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoVolcProxyUpdateProjectRequest(
    val groupId: String? = null,
    val projectId: String? = null,
    val url: String? = null,
    val latestEditParam: VideoVolcProxyLatestEditParam? = null
) : BamJsonSerializable {
    /**
     * Each key here must match the one fromJson reads, or a round trip drops that field.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "group_id" to bamValueOrNull(groupId),
            "project_id" to bamValueOrNull(projectId),
            "url" to bamValueOrNull(url),
            "latest_edit_param" to bamValueOrNull(latestEditParam),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyUpdateProjectRequest? {
            // A null input object, or one whose fields are null, gives a null request rather than
            // one with every property null.
            val obj = json?.fields ?: return null
            val groupId = obj["group_id"].readString()
            val projectId = obj["project_id"].readString()
            val url = obj["url"].readString()
            // The nested object is parsed by the lambda, so its key layout is defined by
            // VideoVolcProxyLatestEditParam.
            val latestEditParam = obj["latest_edit_param"].readObject { VideoVolcProxyLatestEditParam.fromJson(it) }
            return VideoVolcProxyUpdateProjectRequest(groupId, projectId, url, latestEditParam)
        }
    }
}
