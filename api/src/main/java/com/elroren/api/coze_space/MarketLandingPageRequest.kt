/*
 * Represents the landing page request, which carries no fields, as an empty JSON object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class MarketLandingPageRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        // Any fields in the input are ignored, and only a null object yields null.
        fun fromJson(json: BamValue.ObjectValue?): MarketLandingPageRequest? {
            json ?: return null
            return MarketLandingPageRequest()
        }
    }
}
