/*
 * Converts a whitelist setting, made of a list of business types and a free-quota flag, to and
 * from a Bam JSON object under snake_case keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList

public data class PublicApiWhitelistConfig(
    public val businessTypes: List<ProductCommonBusinessType>? = null,
    public val notLimitFreeQuota: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "business_types" to bamValueOrNull(businessTypes),
        "not_limit_free_quota" to bamValueOrNull(notLimitFreeQuota),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiWhitelistConfig? = json?.let {
            // Each list element is decoded by ProductCommonBusinessType.fromJson, so the element
            // format is whatever that type reads. The flag is read from the same key that toJson
            // writes.
            PublicApiWhitelistConfig(readList(it.fields["business_types"]) { item -> ProductCommonBusinessType.fromJson(item) }, readBoolean(it.fields["not_limit_free_quota"]))
        }
    }
}
