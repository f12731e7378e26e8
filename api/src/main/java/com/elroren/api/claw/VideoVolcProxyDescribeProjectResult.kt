/*
 * Holds one project entry of a describe-project result and converts it to and from a BamValue
 * object. fromJson and toJson use the same thirteen PascalCase keys, so names written by toJson
 * match those fromJson looks up. Only LatestEditParam is a nested object, handled by
 * VideoVolcProxyLatestEditParam, and every other field is kept as a String.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Values such as CreatedAt, UpdatedAt, Thumbnails and Extra are stored as the strings that were
 * read, with no parsing into dates or structures here.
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
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyDescribeProjectResult? {
            // A null object gives null rather than an instance with all fields null, so callers
            // can tell an absent entry from an empty one.
            if (json == null) return null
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

    /**
     * Key spelling must match fromJson exactly; renaming a key on one side only would leave data
     * written here unreadable by this class.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "GroupId" to groupId.bamValueOrNull(),
        "ProjectId" to projectId.bamValueOrNull(),
        "ProjectName" to projectName.bamValueOrNull(),
        "ProjectType" to projectType.bamValueOrNull(),
        "TemplateId" to templateId.bamValueOrNull(),
        "LatestEditParam" to latestEditParam.bamValueOrNull(),
        "Thumbnails" to thumbnails.bamValueOrNull(),
        "Space" to space.bamValueOrNull(),
        "CallbackType" to callbackType.bamValueOrNull(),
        "CallbackUri" to callbackUri.bamValueOrNull(),
        "CreatedAt" to createdAt.bamValueOrNull(),
        "UpdatedAt" to updatedAt.bamValueOrNull(),
        "Extra" to extra.bamValueOrNull(),
    )
}
