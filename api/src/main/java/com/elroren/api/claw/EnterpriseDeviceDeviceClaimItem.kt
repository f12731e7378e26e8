/*
 * Describes one device-claim record: the applicant, the device, the organization, the approval
 * status, and creation and update times. toJson writes all seven properties under snake_case keys,
 * and fromJson reads them back from the same keys. The nested user, device and organization values
 * are each parsed through readObject with that type's own fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class EnterpriseDeviceDeviceClaimItem(
  val claimRecordId: String? = null,
  val applicant: DeviceUserInfo? = null,
  val device: DeviceDeviceInfo? = null,
  val org: DeviceOrganizationInfo? = null,
  val approvalStatus: DeviceApprovalStatus? = null,
  val createdAt: String? = null,
  val updatedAt: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "claim_record_id" to bamValueOrNull(claimRecordId),
    "applicant" to bamValueOrNull(applicant),
    "device" to bamValueOrNull(device),
    "org" to bamValueOrNull(org),
    "approval_status" to bamValueOrNull(approvalStatus),
    "created_at" to bamValueOrNull(createdAt),
    "updated_at" to bamValueOrNull(updatedAt),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceDeviceClaimItem? =
        if (json == null) null else
      EnterpriseDeviceDeviceClaimItem(
      claimRecordId = readString(json.fields["claim_record_id"]),
      applicant = readObject(json.fields["applicant"]) { ojson -> DeviceUserInfo.fromJson(ojson) },
      device = readObject(json.fields["device"]) { ojson -> DeviceDeviceInfo.fromJson(ojson) },
      org = readObject(json.fields["org"]) { ojson -> DeviceOrganizationInfo.fromJson(ojson) },
      approvalStatus = DeviceApprovalStatus.fromJson(json.fields["approval_status"]),
      createdAt = readString(json.fields["created_at"]),
      updatedAt = readString(json.fields["updated_at"]),
    )
  }
}
