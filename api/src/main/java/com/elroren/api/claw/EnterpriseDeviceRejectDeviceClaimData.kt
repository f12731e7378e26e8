/*
 * Holds the result of rejecting a device claim, made of a claim record id and an approval status.
 * It maps them to and from a BAM object under claim_record_id and status.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable

/** Data for enterpriseDeviceRejectDeviceClaim. */
data class EnterpriseDeviceRejectDeviceClaimData(
    val claimRecordId: String? = null,
    val status: DeviceApprovalStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
        "claim_record_id" to com.elroren.api.bamValueOrNull(this.claimRecordId),
        "status" to com.elroren.api.bamValueOrNull(this.status),
    )

    companion object {
        // A null object yields null. status is decoded by DeviceApprovalStatus.fromJson from the
        // raw field value instead of through readString.
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): EnterpriseDeviceRejectDeviceClaimData? = if (json == null) null else EnterpriseDeviceRejectDeviceClaimData(
            claimRecordId = com.elroren.api.readString(json.fields["claim_record_id"]),
            status = DeviceApprovalStatus.fromJson(json.fields["status"]),
        )
    }
}
