/*
 * Holds the result of approving a device claim and maps it to and from a Bam JSON object. The
 * result covers the claim record, the approval status, the cloud device and the assigned user.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EnterpriseDeviceApproveDeviceClaimData(
    val claimRecordId: String? = null,
    val status: DeviceApprovalStatus? = null,
    val cloudDeviceId: String? = null,
    val assignedUserUid: String? = null,
) : BamJsonSerializable {
    /**
     * status is an enum value, yet it is written through the same bamValueOrNull helper as the
     * string fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claim_record_id" to claimRecordId.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "cloud_device_id" to cloudDeviceId.bamValueOrNull(),
        "assigned_user_uid" to assignedUserUid.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceApproveDeviceClaimData? = json?.let {
            EnterpriseDeviceApproveDeviceClaimData(
                claimRecordId = json.fields["claim_record_id"].readString(),
                status = DeviceApprovalStatus.fromJson(json.fields["status"]),
                cloudDeviceId = json.fields["cloud_device_id"].readString(),
                assignedUserUid = json.fields["assigned_user_uid"].readString()
            )
        }
    }
}
