/*
 * Models one page of a space's project list: the projects, a total, whether more pages exist and a
 * cursor for the next request. toJson writes snake_case keys, and fromJson reads the same keys
 * back. Each project entry is decoded through ProjectProjectChatInfo.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectGetProjectListForSpaceData(
    val projects: List<ProjectProjectChatInfo>? = null,
    val total: Double? = null,
    /**
     * 是否存在下一页
     */
    val hasMore: Boolean? = null,
    /**
     * 下一页参数，可用于下一次请求
     */
    val nextCursor: String? = null
) : BamJsonSerializable {
    /**
     * The wire keys are fixed strings, separate from the camelCase property names. Renaming a
     * property does not change the JSON, but changing a key here requires the same change in
     * fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "projects" to bamValueOrNull(projects),
        "total" to bamValueOrNull(total),
        "has_more" to bamValueOrNull(hasMore),
        "next_cursor" to bamValueOrNull(nextCursor),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            ProjectGetProjectListForSpaceData(
                projects = readList(json.fields["projects"]) { value ->
                    readObject(value) { obj -> ProjectProjectChatInfo.fromJson(obj) }
                },
                total = readDouble(json.fields["total"]),
                hasMore = readBoolean(json.fields["has_more"]),
                nextCursor = readString(json.fields["next_cursor"]),
            )
        }
    }
}
