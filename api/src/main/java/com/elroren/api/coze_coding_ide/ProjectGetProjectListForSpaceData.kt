/*
 * Holds one page of a project list for a space: a list of ProjectProjectChatInfo entries, a total,
 * a has-more flag and a next cursor. It converts itself to and from a BamValue object keyed by
 * snake_case names.
 */
package com.elroren.api.coze_coding_ide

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
    val hasMore: Boolean? = null,
    val nextCursor: String? = null,
    ) : BamJsonSerializable {
    /**
     * Each property is written under its snake_case key through bamValueOrNull. These keys must
     * match the ones fromJson reads, or that field is lost in a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "projects" to bamValueOrNull(this.projects),
        "total" to bamValueOrNull(this.total),
        "has_more" to bamValueOrNull(this.hasMore),
        "next_cursor" to bamValueOrNull(this.nextCursor),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetProjectListForSpaceData? {
            if (json == null) {
                return null
            }
            // Each element of projects is first passed to readObject, which hands its result to
            // ProjectProjectChatInfo.fromJson.
            return ProjectGetProjectListForSpaceData(
                projects = readList(json.fields["projects"]) { v -> readObject(v) { obj -> ProjectProjectChatInfo.fromJson(obj) } },
                total = readDouble(json.fields["total"]),
                hasMore = readBoolean(json.fields["has_more"]),
                nextCursor = readString(json.fields["next_cursor"]),
            )
        }
    }
}
