/*
 * Wraps a scene value and two string fields for conversion to and from a JSON-style object, with
 * toJson and fromJson using the same three keys. The scene is not read with a shared reader
 * helper. CommonScene.fromJson gets the raw field value and decides the result itself.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class SubscriptionPublicSignAgreementRequest(
    public val scene: CommonScene? = null,
    public val cookie: String? = null,
    public val ttAgwClientIp: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "scene" to bamValueOrNull(this.scene),
            "Cookie" to bamValueOrNull(this.cookie),
            "Tt-Agw-Client-Ip" to bamValueOrNull(this.ttAgwClientIp),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicSignAgreementRequest? {
            // A null input returns null before any field is read.
            if (json == null) {
                return null
            }
            return SubscriptionPublicSignAgreementRequest(
                scene = CommonScene.fromJson(json.fields["scene"]),
                cookie = readString(json.fields["Cookie"]),
                ttAgwClientIp = readString(json.fields["Tt-Agw-Client-Ip"]),
            )
        }
    }
}
