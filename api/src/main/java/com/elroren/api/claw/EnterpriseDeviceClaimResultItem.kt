/*
 * Describes the outcome for one claimed device, made of its claim record ID, its cloud device ID
 * and a DeviceApprovalStatus, with conversion to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EnterpriseDeviceClaimResultItem(
    val claimRecordId: String? = null,

    val cloudDeviceId: String? = null,

    /**
     * device approval status;
     */
    val status: DeviceApprovalStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claim_record_id" to bamValueOrNull(claimRecordId),
        "cloud_device_id" to bamValueOrNull(cloudDeviceId),
        "status" to bamValueOrNull(status),
    )

    companion object {
        // A null input gives null; status goes raw to DeviceApprovalStatus.fromJson rather than
        // through readString, so that type decides how the value is decoded.
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceClaimResultItem? = json?.let {
            EnterpriseDeviceClaimResultItem(
                    claimRecordId = readString(it.fields["claim_record_id"]),
                    cloudDeviceId = readString(it.fields["cloud_device_id"]),
                    status = DeviceApprovalStatus.fromJson(it.fields["status"]),
            )
        }
    }
}
