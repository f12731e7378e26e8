/*
 * Describes one mobile in subscription data, pairing its id with a device status, and maps it to
 * and from a BAM object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayMobileSubscribeMobileData(
    /** mobile_id */
    val mobileId: String? = null,
    /** status */
    val status: DeviceMobileStatus? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "mobile_id" to mobileId.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileSubscribeMobileData? {
            json ?: return null
            return CozeClawGatewayMobileSubscribeMobileData(
                mobileId = json.fields["mobile_id"].readString(),
                status = DeviceMobileStatus.fromJson(json.fields["status"]),
            )
        }
    }
}
