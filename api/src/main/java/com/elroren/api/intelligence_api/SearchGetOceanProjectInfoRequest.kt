/*
 * Carries the single parameter of an ocean project info request. It converts between the Kotlin
 * property projectId and the snake_case "project_id" key of a BamValue object.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SearchGetOceanProjectInfoRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SearchGetOceanProjectInfoRequest? {
            // Only a null object makes this return null.
            json ?: return null
            return SearchGetOceanProjectInfoRequest(
                projectId = readString(json.fields["project_id"]),
            )
        }
    }
}
