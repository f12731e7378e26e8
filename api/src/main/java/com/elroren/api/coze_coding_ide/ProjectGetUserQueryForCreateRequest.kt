/*
 * Request with a cookie, a query id and a scene. toJson and fromJson use the same keys, including
 * the capitalised "Cookie", so an object written by one is read back by the other.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectGetUserQueryForCreateRequest(
    val cookie: String? = null,
    val queryId: String? = null,
    val scene: ProjectGetUserQueryScene? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "Cookie" to bamValueOrNull(cookie),
            "query_id" to bamValueOrNull(queryId),
            "scene" to bamValueOrNull(scene)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetUserQueryForCreateRequest? {
            if (json == null) return null
            // Unlike the string fields, the scene goes through ProjectGetUserQueryScene.fromJson,
            // which matches its wire value to an enum entry.
            return ProjectGetUserQueryForCreateRequest(
                    readString(json.fields["Cookie"]),
                    readString(json.fields["query_id"]),
                    ProjectGetUserQueryScene.fromJson(json.fields["scene"])
            )
        }
    }
}
