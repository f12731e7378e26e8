/*
 * Converts a described video project record between a Kotlin data class and a BamValue object
 * tree. toJson writes each property under a capitalized key, and the companion fromJson reads the
 * same keys back, so the key strings in both lists must stay in step for a round trip. The nested
 * edit parameter is handed to VideoVolcProxyLatestEditParam in both directions. All other fields,
 * the timestamps included, stay plain strings.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a result can be built from any subset of fields.
 */
data class VideoVolcProxyDescribeProjectResult(
    val groupId: String? = null,
    val projectId: String? = null,
    val projectName: String? = null,
    val projectType: String? = null,
    val templateId: String? = null,
    val latestEditParam: VideoVolcProxyLatestEditParam? = null,
    val thumbnails: String? = null,
    val space: String? = null,
    val callbackType: String? = null,
    val callbackUri: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val extra: String? = null,
) : BamJsonSerializable {
    /**
     * Renaming a key here means changing the matching lookup in fromJson too.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "GroupId" to bamValueOrNull(groupId),
            "ProjectId" to bamValueOrNull(projectId),
            "ProjectName" to bamValueOrNull(projectName),
            "ProjectType" to bamValueOrNull(projectType),
            "TemplateId" to bamValueOrNull(templateId),
            "LatestEditParam" to bamValueOrNull(latestEditParam),
            "Thumbnails" to bamValueOrNull(thumbnails),
            "Space" to bamValueOrNull(space),
            "CallbackType" to bamValueOrNull(callbackType),
            "CallbackUri" to bamValueOrNull(callbackUri),
            "CreatedAt" to bamValueOrNull(createdAt),
            "UpdatedAt" to bamValueOrNull(updatedAt),
            "Extra" to bamValueOrNull(extra),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyDescribeProjectResult? {
            // A null input gives null rather than an all-null result, so callers can tell an
            // absent object from an empty one.
            if (json == null) return null
            // A key missing from json.fields gives null from the map lookup, and that null is
            // passed on to readString or readObject.
            return VideoVolcProxyDescribeProjectResult(
                groupId = readString(json.fields["GroupId"]),
                projectId = readString(json.fields["ProjectId"]),
                projectName = readString(json.fields["ProjectName"]),
                projectType = readString(json.fields["ProjectType"]),
                templateId = readString(json.fields["TemplateId"]),
                latestEditParam = readObject(json.fields["LatestEditParam"]) { VideoVolcProxyLatestEditParam.fromJson(it) },
                thumbnails = readString(json.fields["Thumbnails"]),
                space = readString(json.fields["Space"]),
                callbackType = readString(json.fields["CallbackType"]),
                callbackUri = readString(json.fields["CallbackUri"]),
                createdAt = readString(json.fields["CreatedAt"]),
                updatedAt = readString(json.fields["UpdatedAt"]),
                extra = readString(json.fields["Extra"]),
            )
        }
    }
}
