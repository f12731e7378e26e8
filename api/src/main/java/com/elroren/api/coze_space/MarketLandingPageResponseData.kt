/*
 * Holds the landing page payload, a list of feature highlights and a list of user shares, each
 * stored under its snake_case key. fromJson decodes every element as an object through the
 * matching type's fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class MarketLandingPageResponseData(
    val featureHighlights: List<MarketFeatureHighlights>? = null,
    val userShares: List<MarketUserShare>? = null,
) : BamJsonSerializable {
    /**
     * These key names must match the ones read in fromJson, or a serialized payload will not
     * decode back into the same lists.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "feature_highlights" to bamValueOrNull(featureHighlights),
        "user_shares" to bamValueOrNull(userShares),
    )

    companion object {
        // A null object gives null. A present one always yields a payload object.
        fun fromJson(json: BamValue.ObjectValue?): MarketLandingPageResponseData? {
            json ?: return null
            return MarketLandingPageResponseData(
                readList(json.fields["feature_highlights"]) { readObject(it) { MarketFeatureHighlights.fromJson(it) } },
                readList(json.fields["user_shares"]) { readObject(it) { MarketUserShare.fromJson(it) } },
            )
        }
    }
}
