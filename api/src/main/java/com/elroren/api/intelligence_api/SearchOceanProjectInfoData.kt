/*
 * Pairs a project id with its basic info and converts the pair to and from a BamValue object keyed
 * project_id and basic_info. fromJson hands the nested object to the basic-info type's own
 * decoder.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class SearchOceanProjectInfoData(
    val projectId: String? = null,
    val basicInfo: OceanProjectCommonStructOceanProjectBasicInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamValueOrNull(projectId),
            "basic_info" to bamValueOrNull(basicInfo),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SearchOceanProjectInfoData? {
            // A null object decodes to null rather than to an instance with both fields empty.
            if (json == null) return null
            return SearchOceanProjectInfoData(
                projectId = json.fields["project_id"].readString(),
                basicInfo = json.fields["basic_info"].readObject { value -> OceanProjectCommonStructOceanProjectBasicInfo.fromJson(value) },
            )
        }
    }
}
