/*
 * Converts a list of industry templates and a total count to and from a BamValue object. The total
 * is kept as a String in Kotlin but goes through the int64 helpers in both directions.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminApiListIndustryTemplatesData(
    val industryTemplates: List<AdminApiIndustryTemplate>? = null,
    val total: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "industry_templates" to bamValueOrNull(industryTemplates),
        "total" to bamInt64NumberOrNull(total)
    )

    companion object {
        // Null input gives null. The template list is read item by item, and each item is decoded
        // through readObject with AdminApiIndustryTemplate.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiListIndustryTemplatesData? {
            if (json == null) {
                return null
            }
            return AdminApiListIndustryTemplatesData(
                industryTemplates = readList(json.fields["industry_templates"]) { item -> readObject(item, AdminApiIndustryTemplate.Companion::fromJson) },
                total = readInt64(json.fields["total"])
            )
        }
    }
}
