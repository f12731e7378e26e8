/*
 * Converts an edit material record to and from the project's BamValue object form, one property
 * per key. toJson writes the eleven properties under PascalCase keys such as "EditMid", and the
 * companion's fromJson reads the same keys back. The two key lists must therefore stay identical,
 * or a value written by one side is lost when read by the other. Every property is nullable and
 * defaults to null, so a record with only some fields set can still be built.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * EditMaterialDetail coze_space 编辑材料详情
 */
data class VideoVolcProxyEditMaterialDetail(
    val editMid: String? = null,
    val projectId: String? = null,
    /**
     * 名称
     */
    val name: String? = null,
    /**
     * 材料类型
     */
    val type: String? = null,
    /**
     * 状态
     */
    val status: String? = null,
    /**
     * 来源
     */
    val source: String? = null,
    val content: VideoVolcProxyContentInfo? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val extra: String? = null,
    val playUrl: String? = null,
) : BamJsonSerializable {
    /**
     * Each of the eleven properties gets exactly one entry, and the order matches the constructor.
     * CreatedAt, UpdatedAt and Extra go out as the plain strings held, with no date or structure
     * parsing here.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "EditMid" to bamValueOrNull(value = editMid),
            "ProjectId" to bamValueOrNull(value = projectId),
            "Name" to bamValueOrNull(value = name),
            "Type" to bamValueOrNull(value = type),
            "Status" to bamValueOrNull(value = status),
            "Source" to bamValueOrNull(value = source),
            "Content" to bamValueOrNull(value = content),
            "CreatedAt" to bamValueOrNull(value = createdAt),
            "UpdatedAt" to bamValueOrNull(value = updatedAt),
            "Extra" to bamValueOrNull(value = extra),
            "PlayUrl" to bamValueOrNull(value = playUrl),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyEditMaterialDetail? {
            // A null input gives a null result rather than an all-null record, so callers can
            // still tell an absent detail from an empty one.
            if (json == null) return null
            // Only Content is nested: readObject gets a decode lambda, so how the nested object is
            // parsed is left to VideoVolcProxyContentInfo.fromJson.
            return VideoVolcProxyEditMaterialDetail(
                editMid = readString(value = json.fields["EditMid"]),
                projectId = readString(value = json.fields["ProjectId"]),
                name = readString(value = json.fields["Name"]),
                type = readString(value = json.fields["Type"]),
                status = readString(value = json.fields["Status"]),
                source = readString(value = json.fields["Source"]),
                content = readObject(value = json.fields["Content"], decode = { VideoVolcProxyContentInfo.fromJson(json = it) }),
                createdAt = readString(value = json.fields["CreatedAt"]),
                updatedAt = readString(value = json.fields["UpdatedAt"]),
                extra = readString(value = json.fields["Extra"]),
                playUrl = readString(value = json.fields["PlayUrl"]),
            )
        }
    }
}
