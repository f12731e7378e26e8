/*
 * Request parameters for fetching a payment method management URL: user type, user ID, a
 * CommonScene and a client IP, carried as one JSON object. The keys mix capitalised names,
 * lowercase "scene" and the hyphenated "Tt-Agw-Client-Ip". Each key must be spelled the same way
 * in toJson and fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PipoPipoGetPaymentMethodManagementURLRequest(
    val userType: String? = null,
    val userID: String? = null,
    val scene: CommonScene? = null,
    val ttAgwClientIp: String? = null,
) : BamJsonSerializable {
    /**
     * userType is declared as a String but goes through the Int64 helpers in both directions,
     * bamInt64NumberOrNull here and readInt64 in fromJson, not the string helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "UserType" to userType.bamInt64NumberOrNull(),
        "UserID" to userID.bamValueOrNull(),
        "scene" to scene.bamValueOrNull(),
        "Tt-Agw-Client-Ip" to ttAgwClientIp.bamValueOrNull(),
    )

    companion object {
        // The raw "scene" field is passed straight to CommonScene.fromJson rather than through a
        // read helper.
        fun fromJson(json: BamValue.ObjectValue?): PipoPipoGetPaymentMethodManagementURLRequest? {
            if (json == null) return null
            return PipoPipoGetPaymentMethodManagementURLRequest(
                userType = json.fields["UserType"].readInt64(),
                userID = json.fields["UserID"].readString(),
                scene = CommonScene.fromJson(json.fields["scene"]),
                ttAgwClientIp = json.fields["Tt-Agw-Client-Ip"].readString(),
            )
        }
    }
}
