/*
 * Carries one project's details and converts them to and from a BAM object keyed by snake_case
 * names. toJson and fromJson use the same seven keys, so a value written by one is read back by
 * the other. id, createdAt and projectType are held as strings but pass through the int64 helpers
 * in both directions.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiProjectInfo(
    val id: String? = null,
    val name: String? = null,
    val creator: CommonUserInfo? = null,
    val createdAt: String? = null,
    val projectType: String? = null,
    val projectDesc: String? = null,
    val projectIcon: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to bamInt64NumberOrNull(id),
            "name" to bamValueOrNull(name),
            "creator" to bamValueOrNull(creator),
            "created_at" to bamInt64NumberOrNull(createdAt),
            "project_type" to bamInt64NumberOrNull(projectType),
            "project_desc" to bamValueOrNull(projectDesc),
            "project_icon" to bamValueOrNull(projectIcon)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiProjectInfo? {
            // A null object yields null rather than an instance with every field null.
            if (json == null) return null
            // The nested creator object is decoded by handing it to CommonUserInfo.fromJson
            // through readObject, while the other keys use the plain read helpers.
            return ApiProjectInfo(
                id = json.fields["id"].readInt64(),
                name = json.fields["name"].readString(),
                creator = json.fields["creator"].readObject { value: BamValue.ObjectValue -> CommonUserInfo.fromJson(value) },
                createdAt = json.fields["created_at"].readInt64(),
                projectType = json.fields["project_type"].readInt64(),
                projectDesc = json.fields["project_desc"].readString(),
                projectIcon = json.fields["project_icon"].readString()
            )
        }
    }
}
