/*
 * Wraps one optional CommonScene as a request body, writing it under the key "scene" and reading
 * it back through CommonScene.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class SubscriptionPublicCancelAgreementRequest(
    val scene: CommonScene? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "scene" to bamValueOrNull(scene)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicCancelAgreementRequest? {
            // A null object gives a null request, not one whose scene is null.
            if (json == null) return null
            return SubscriptionPublicCancelAgreementRequest(
                scene = CommonScene.fromJson(json.fields["scene"])
            )
        }
    }
}
