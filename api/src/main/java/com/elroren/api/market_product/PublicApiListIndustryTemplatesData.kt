/*
 * Carries the industry-template list and its total between the BamValue tree and Kotlin; fromJson
 * and toJson use the same snake_case keys, so a renamed key must change in both.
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

data class PublicApiListIndustryTemplatesData(
    val industryTemplates: List<PublicApiIndustryTemplate>? = null,
    val total: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiListIndustryTemplatesData? = json?.let {
            PublicApiListIndustryTemplatesData(
                readList(it.fields["industry_templates"]) { item -> readObject(item) { child -> PublicApiIndustryTemplate.fromJson(child) } },
                readInt64(it.fields["total"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "industry_templates" to bamValueOrNull(industryTemplates),
        "total" to bamInt64NumberOrNull(total),
    )
}
