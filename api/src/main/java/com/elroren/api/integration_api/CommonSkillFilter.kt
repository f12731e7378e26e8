/*
 * Pairs an optional skill filter type and name for conversion to and from a Bam object.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CommonSkillFilter(
    val filterType: CommonSkillFilterType? = null,
    val filterName: String? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones read in fromJson, or values written here are not read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "filter_type" to bamValueOrNull(filterType),
        "filter_name" to bamValueOrNull(filterName),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommonSkillFilter? {
            // A null object returns null; an unknown filter_type code becomes a null filterType.
            json ?: return null
            return CommonSkillFilter(
                filterType = CommonSkillFilterType.fromJson(json.fields["filter_type"]),
                filterName = readString(json.fields["filter_name"]),
            )
        }
    }
}
