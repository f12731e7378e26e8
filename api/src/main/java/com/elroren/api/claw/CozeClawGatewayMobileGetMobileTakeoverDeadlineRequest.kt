/*
 * Builds the request for a takeover deadline and identifies the device by its mobile id under the
 * mobile_id key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayMobileGetMobileTakeoverDeadlineRequest(
    val mobileId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "mobile_id" to bamValueOrNull(mobileId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileGetMobileTakeoverDeadlineRequest? {
            if (json == null) {
                return null
            }
            return CozeClawGatewayMobileGetMobileTakeoverDeadlineRequest(
                mobileId = readString(json.fields["mobile_id"]),
            )
        }
    }
}
