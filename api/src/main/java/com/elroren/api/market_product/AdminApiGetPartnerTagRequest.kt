/*
 * Represents a partner-tag query that takes no parameters. toJson emits an empty object, and
 * fromJson ignores the object's contents, returning null only for null input.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class AdminApiGetPartnerTagRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetPartnerTagRequest? = json?.let {
            AdminApiGetPartnerTagRequest()
        }
    }
}
