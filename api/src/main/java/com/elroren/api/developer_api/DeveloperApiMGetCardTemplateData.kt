/*
 * Carries one page of card template results, a total count and the list of templates, and converts
 * it to and from a BamValue object; DeveloperApiMGetCardTemplateResponse decodes its data field
 * into this type.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeveloperApiMGetCardTemplateData(
    /** Total number of card templates */
    val total: String? = null,
    /** Card template list */
    val cardTemplates: List<DeveloperApiCardTemplateInfo>? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // total is a String in Kotlin, but toJson writes it with bamInt64NumberOrNull and fromJson
        // reads it with readInt64, so both directions treat it as a 64-bit integer field.
        return bamObject(
            "total" to total.bamInt64NumberOrNull(),
            "card_templates" to cardTemplates.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiMGetCardTemplateData? {
            if (json == null) return null
            // Each card_templates item goes through readObject to
            // DeveloperApiCardTemplateInfo.fromJson; these keys must match the ones toJson writes.
            return DeveloperApiMGetCardTemplateData(
                total = readInt64(json.fields["total"]),
                cardTemplates = readList(json.fields["card_templates"]) { item ->
                    readObject(item) { DeveloperApiCardTemplateInfo.fromJson(it) }
                }
            )
        }
    }
}
