/*
 * Represents a request with no fields: toJson always produces an empty Bam object, and fromJson
 * ignores the contents of its input.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class BenefitPublicCheckUserPluginCommercialWhiteListReq : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicCheckUserPluginCommercialWhiteListReq? {
            // Only a null input yields null.
            if (json == null) return null
            return BenefitPublicCheckUserPluginCommercialWhiteListReq(
            )
        }
    }
}
