/*
 * Carries the mobile id for an unsubscribe request and maps it to and from a BamValue object under
 * the single key mobile_id. The Kotlin name mobileId differs from that wire key, so toJson and
 * fromJson must be changed together.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayMobileUnsubscribeMobileRequest(
    val mobileId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "mobile_id" to bamValueOrNull(mobileId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileUnsubscribeMobileRequest? {
            json ?: return null
            return CozeClawGatewayMobileUnsubscribeMobileRequest(
                mobileId = readString(json.fields["mobile_id"]),
            )
        }
    }
}
