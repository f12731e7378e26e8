/*
 * Wraps an optional CommonScene for a subscription cancel-agreement request and converts it to and
 * from a BamValue object under the single "scene" key.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class SubscriptionPublicCancelAgreementRequest(
    val scene: CommonScene? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "scene" to scene.bamValueOrNull(),
    )

    companion object {
        // Returns null when the input object is null. Otherwise the nested "scene" value is handed
        // to CommonScene.fromJson, which decides how a missing or malformed scene is read.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicCancelAgreementRequest? = json?.let {
            SubscriptionPublicCancelAgreementRequest(
                scene = CommonScene.fromJson(it.fields["scene"]),
            )
        }
    }
}
