/*
 * Holds a list of searched ocean projects plus a total and converts both to and from a BamValue
 * object; fromJson decodes each list element with SearchOceanProjectData.fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class SearchOceanProjectListData(
    val oceanProjects: List<SearchOceanProjectData>? = null,
    val total: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "ocean_projects" to bamValueOrNull(oceanProjects),
            "total" to bamValueOrNull(total),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SearchOceanProjectListData? {
            if (json == null) return null
            return SearchOceanProjectListData(
                oceanProjects = json.fields["ocean_projects"].readList { it.readObject { value -> SearchOceanProjectData.fromJson(value) } },
                total = json.fields["total"].readDouble(),
            )
        }
    }
}
