/*
 * Describes a request for the payment method management url: a user type, a user id, a scene and a
 * client IP, each optional, mapped to and from a BamValue object. toJson and fromJson share the
 * same wire keys, which mix cases and include a hyphenated header-style name, so a renamed key
 * must change in both.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class PipoPipoGetPaymentMethodManagementURLRequest(
    public val userType: String? = null,
    public val userID: String? = null,
    public val scene: CommonScene? = null,
    public val ttAgwClientIp: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "UserType" to bamInt64NumberOrNull(userType),
            "UserID" to bamValueOrNull(userID),
            "scene" to bamValueOrNull(scene),
            "Tt-Agw-Client-Ip" to bamValueOrNull(ttAgwClientIp),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PipoPipoGetPaymentMethodManagementURLRequest? {
            if (json == null) return null
            return PipoPipoGetPaymentMethodManagementURLRequest(
                userType = readInt64(json.fields["UserType"]),
                userID = readString(json.fields["UserID"]),
                scene = CommonScene.fromJson(json.fields["scene"]),
                ttAgwClientIp = readString(json.fields["Tt-Agw-Client-Ip"]),
            )
        }
    }
}
