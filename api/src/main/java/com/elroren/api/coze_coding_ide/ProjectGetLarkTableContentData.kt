/*
 * Converts the table-content payload to and from a BamValue object under snake_case keys, one key
 * per property, so that toJson and fromJson mirror each other. Every property is nullable and
 * defaults to null.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject

data class ProjectGetLarkTableContentData(
    val recommendProjectCases: List<ProjectRecommendProjectCase>? = null,
    val submitWorkPoint: Double? = null,
    val predefinedQueries: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "recommend_project_cases" to bamValueOrNull(recommendProjectCases),
            "submit_work_point" to bamValueOrNull(submitWorkPoint),
            "predefined_queries" to bamValueOrNull(predefinedQueries),
        )
    }

    companion object {
        /**
         * A null input returns null. Otherwise each key is read on its own from json.fields. The
         * case list is built by reading each item as an object and passing it to
         * ProjectRecommendProjectCase.fromJson. predefinedQueries keeps its raw BamValue entries.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetLarkTableContentData? {
            if (json == null) return null
            return ProjectGetLarkTableContentData(
                recommendProjectCases = (json.fields["recommend_project_cases"]).readList { item -> item.readObject { nested -> ProjectRecommendProjectCase.fromJson(nested) } },
                submitWorkPoint = json.fields["submit_work_point"].readDouble(),
                predefinedQueries = json.fields["predefined_queries"].readJsonObject(),
            )
        }
    }
}
