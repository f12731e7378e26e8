/*
 * Models a batch claim request that pairs an enterprise ID with a list of
 * EnterpriseDeviceClaimDeviceItem entries, and maps it to and from a BamValue object.
 * Serialization passes the whole list to bamValueOrNull, while parsing walks the list and rebuilds
 * each entry through EnterpriseDeviceClaimDeviceItem.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * batch claim bind approval in this enterprise;
 */
data class EnterpriseDeviceClaimDeviceRequest(
    /**
     * device list;
     */
    val devices: List<EnterpriseDeviceClaimDeviceItem>? = null,

    /**
     * enterprise ID;
     */
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "devices" to bamValueOrNull(devices),
        "enterprise_id" to bamValueOrNull(enterpriseId),
    )

    companion object {
        // Each list element is unwrapped by readObject before the item parser sees it; a null
        // input gives null.
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceClaimDeviceRequest? = json?.let {
            EnterpriseDeviceClaimDeviceRequest(
                    devices = readList(it.fields["devices"]) { itemValue ->
                        readObject(itemValue) { itemObj -> EnterpriseDeviceClaimDeviceItem.fromJson(itemObj) }
                    },
                    enterpriseId = readString(it.fields["enterprise_id"]),
            )
        }
    }
}
