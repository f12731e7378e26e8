/*
 * Holds one plan template and converts it to and from a BamValue JSON object, with every field
 * optional. toJson writes each property under a snake_case key, such as popupTitle under
 * "popup_title", and fromJson reads the same keys back. The two key lists must stay in step, or a
 * round trip loses that field.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class LttPlanTemplate(
    val id: String? = null,
    val name: String? = null,
    val desc: String? = null,
    val popupTitle: String? = null,
    val popupDesc: String? = null,
    val coverUrl: String? = null,
    val query: String? = null,
) : BamJsonSerializable {
    /**
     * The string keys are the wire names, so renaming a Kotlin property leaves the JSON unchanged,
     * while editing a key here needs the same edit in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "desc" to desc.bamValueOrNull(),
        "popup_title" to popupTitle.bamValueOrNull(),
        "popup_desc" to popupDesc.bamValueOrNull(),
        "cover_url" to coverUrl.bamValueOrNull(),
        "query" to query.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LttPlanTemplate? {
            // A null object gives a null template rather than an empty one; a non-null object
            // always gives a template.
            if (json == null) return null
            return LttPlanTemplate(
                id = json.fields["id"].readString(),
                name = json.fields["name"].readString(),
                desc = json.fields["desc"].readString(),
                popupTitle = json.fields["popup_title"].readString(),
                popupDesc = json.fields["popup_desc"].readString(),
                coverUrl = json.fields["cover_url"].readString(),
                query = json.fields["query"].readString(),
            )
        }
    }
}
