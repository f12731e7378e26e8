/*
 * Builds the sign-agreement request from a CommonScene plus Cookie and Tt-Agw-Client-Ip strings.
 * It maps the request to and from a BamValue object with the same keys on both sides.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SubscriptionPublicSignAgreementRequest(
    val scene: CommonScene? = null,
    val cookie: String? = null,
    val ttAgwClientIp: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "scene" to bamValueOrNull(scene),
            "Cookie" to bamValueOrNull(cookie),
            "Tt-Agw-Client-Ip" to bamValueOrNull(ttAgwClientIp),
        )
    }


    companion object {
        /**
         * Unlike the string fields, scene is passed as the raw field entry straight to
         * CommonScene.fromJson rather than through a read helper, so that function decides how a
         * missing or mistyped scene is handled.
         */
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicSignAgreementRequest? = json?.let {
            SubscriptionPublicSignAgreementRequest(
                scene = CommonScene.fromJson(it.fields["scene"]),
                cookie = readString(it.fields["Cookie"]),
                ttAgwClientIp = readString(it.fields["Tt-Agw-Client-Ip"]),
            )
        }
    }
}
