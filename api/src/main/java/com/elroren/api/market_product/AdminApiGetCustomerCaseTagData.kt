/*
 * Holds two string lists of tags, one for industry and one for platform, and converts them to and
 * from a BamValue object under the keys "industry_tags" and "platform_tags".
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class AdminApiGetCustomerCaseTagData(
    val industryTags: List<String>? = null,
    val platformTags: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "industry_tags" to bamValueOrNull(industryTags),
        "platform_tags" to bamValueOrNull(platformTags),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetCustomerCaseTagData? {
            if (json == null) return null
            return AdminApiGetCustomerCaseTagData(
                industryTags = readList(json.fields["industry_tags"]) { value -> readString(value) },
                platformTags = readList(json.fields["platform_tags"]) { value -> readString(value) },
            )
        }
    }
}
