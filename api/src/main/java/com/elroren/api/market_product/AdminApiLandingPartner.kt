/*
 * Holds a partner entry for a landing page and converts it to and from a BamValue object with
 * snake_case keys. toJson and fromJson list the same nine keys. Adding a field means updating both
 * of them and the constructor together.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiLandingPartner(
    val id: String? = null,
    val sort: Double? = null,
    val companyName: String? = null,
    val logo: ProductCommonImageInfo? = null,
    val introduction: String? = null,
    val partnerTags: List<String>? = null,
    val homeSpaceUrl: String? = null,
    val templateUrl: String? = null,
    val remark: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // id is a String here, but it is written with bamInt64NumberOrNull and read with
        // readInt64. Every other text field goes through bamValueOrNull and readString.
        return bamObject("id" to bamInt64NumberOrNull(id),
            "sort" to bamValueOrNull(sort),
            "company_name" to bamValueOrNull(companyName),
            "logo" to bamValueOrNull(logo),
            "introduction" to bamValueOrNull(introduction),
            "partner_tags" to bamValueOrNull(partnerTags),
            "home_space_url" to bamValueOrNull(homeSpaceUrl),
            "template_url" to bamValueOrNull(templateUrl),
            "remark" to bamValueOrNull(remark))
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiLandingPartner? {
            if (json == null) return null
            // Arguments are passed by position in constructor order. Swapping two neighbouring
            // String reads, such as home_space_url and template_url, would still compile but would
            // put each value in the wrong property.
            return AdminApiLandingPartner(readInt64(json.fields.get("id")),
                readDouble(json.fields.get("sort")),
                readString(json.fields.get("company_name")),
                readObject(json.fields.get("logo")) {
                    ProductCommonImageInfo.fromJson(it)
                },
                readString(json.fields.get("introduction")),
                readList(json.fields.get("partner_tags")) {
                    // Each partner_tags element is read with readString inside readList.
                    readString(it)
                },
                readString(json.fields.get("home_space_url")),
                readString(json.fields.get("template_url")),
                readString(json.fields.get("remark")))
        }
    }
}
