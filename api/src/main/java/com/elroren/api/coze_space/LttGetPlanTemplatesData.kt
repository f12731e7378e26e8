/*
 * Holds the payload of a plan-templates reply: a default name, a default description and a list of
 * templates. toJson writes each property through bamValueOrNull under snake_case keys, and the
 * companion fromJson reads them back with the read helpers. The key strings in both methods must
 * stay identical, or a round trip drops that field.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class LttGetPlanTemplatesData(
    public val defaultName: String? = null,
    public val defaultDesc: String? = null,
    public val templates: List<LttPlanTemplate>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "default_name" to bamValueOrNull(defaultName),
        "default_desc" to bamValueOrNull(defaultDesc),
        "templates" to bamValueOrNull(templates),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): LttGetPlanTemplatesData? {
            if (json == null) return null
            return LttGetPlanTemplatesData(
                defaultName = readString(json.`fields`["default_name"]),
                defaultDesc = readString(json.`fields`["default_desc"]),
                templates = readList(json.`fields`["templates"]) { readObject(it) { LttPlanTemplate.fromJson(it) } },
            )
        }
    }
}
