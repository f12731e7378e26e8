/*
 * Holds one cloud device's identity, type, system, spec, owning user and organization, claim
 * state, creation time, computer and mobile status and purpose, and converts it to and from a
 * BamValue object. toJson writes each property under a snake_case key and fromJson reads the same
 * keys back, so renaming a key on one side alone breaks round trips. Enum properties resolve
 * through each enum's fromJson, while spec, user and org are nested objects read through
 * readObject and their own fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DeviceDeviceInfo(
  val cloudDeviceId: String? = null,
  val deviceName: String? = null,
  val cloudDeviceType: DeviceDeviceType? = null,
  val deviceSystem: String? = null,
  val spec: DeviceSpecItem? = null,
  val user: DeviceUserInfo? = null,
  val org: DeviceOrganizationInfo? = null,
  val claimStatus: DeviceApprovalStatus? = null,
  val createdAt: String? = null,
  val computerStatus: DeviceComputerStatus? = null,
  val mobileStatus: DeviceMobileStatus? = null,
  val purpose: DevicePurpose? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "cloud_device_id" to cloudDeviceId.bamValueOrNull(),
    "device_name" to deviceName.bamValueOrNull(),
    "cloud_device_type" to cloudDeviceType.bamValueOrNull(),
    "device_system" to deviceSystem.bamValueOrNull(),
    "spec" to spec.bamValueOrNull(),
    "user" to user.bamValueOrNull(),
    "org" to org.bamValueOrNull(),
    "claim_status" to claimStatus.bamValueOrNull(),
    "created_at" to createdAt.bamValueOrNull(),
    "computer_status" to computerStatus.bamValueOrNull(),
    "mobile_status" to mobileStatus.bamValueOrNull(),
    "purpose" to purpose.bamValueOrNull(),
  )

  public companion object {
    // Yields null only for a null json; otherwise it always builds an instance, each property
    // taking whatever its reader returns for that key.
    public fun fromJson(json: BamValue.ObjectValue?): DeviceDeviceInfo? =
      json?.let {
        DeviceDeviceInfo(
          cloudDeviceId = readString(it.fields["cloud_device_id"]),
          deviceName = readString(it.fields["device_name"]),
          cloudDeviceType = DeviceDeviceType.fromJson(it.fields["cloud_device_type"]),
          deviceSystem = readString(it.fields["device_system"]),
          spec = readObject(it.fields["spec"]) { ownerJson -> DeviceSpecItem.fromJson(ownerJson) },
          user = readObject(it.fields["user"]) { ownerJson -> DeviceUserInfo.fromJson(ownerJson) },
          org = readObject(it.fields["org"]) { ownerJson -> DeviceOrganizationInfo.fromJson(ownerJson) },
          claimStatus = DeviceApprovalStatus.fromJson(it.fields["claim_status"]),
          createdAt = readString(it.fields["created_at"]),
          computerStatus = DeviceComputerStatus.fromJson(it.fields["computer_status"]),
          mobileStatus = DeviceMobileStatus.fromJson(it.fields["mobile_status"]),
          purpose = DevicePurpose.fromJson(it.fields["purpose"]),
        )
      }
  }
}
