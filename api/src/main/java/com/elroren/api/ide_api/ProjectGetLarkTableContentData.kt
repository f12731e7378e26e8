/*
 * Holds a list of recommended project cases, a numeric submit work point and a raw map of
 * predefined queries, and converts them to and from a BamValue object. Reading goes one level
 * deeper than the other files: each case is built by ProjectRecommendProjectCase.fromJson, while
 * predefined_queries stays an unparsed map.
 */
package com.elroren.api.ide_api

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
    val predefinedQueries: Map<String, BamValue>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "recommend_project_cases" to bamValueOrNull(recommendProjectCases),
        "submit_work_point" to bamValueOrNull(submitWorkPoint),
        "predefined_queries" to bamValueOrNull(predefinedQueries)
    )

    companion object {
        // A null object gives null. For recommend_project_cases, readList visits each element,
        // readObject turns it into an object value, and ProjectRecommendProjectCase.fromJson
        // builds the case from it, so the nested keys are defined in that class.
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetLarkTableContentData? = json?.let {
            ProjectGetLarkTableContentData(
                recommendProjectCases = readList(it.fields["recommend_project_cases"]) { value -> readObject(value) { obj -> ProjectRecommendProjectCase.fromJson(obj) } },
                submitWorkPoint = readDouble(it.fields["submit_work_point"]),
                predefinedQueries = readJsonObject(it.fields["predefined_queries"]),
            )
        }
    }
}
