/*
 * Holds the identifiers needed to delete an enterprise device and converts them to and from a BAM
 * object under snake_case keys. toJson and fromJson must use the same key strings, or a value
 * written by one will not be read back by the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class EnterpriseDeviceDeleteDeviceRequest(
  val cloudDeviceId: String? = null,
  val cloudDeviceType: DeviceDeviceType? = null,
  val enterpriseId: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "cloud_device_id" to bamValueOrNull(cloudDeviceId),
    "cloud_device_type" to bamValueOrNull(cloudDeviceType),
    "enterprise_id" to bamValueOrNull(enterpriseId),
  )

  public companion object {
    // A null input is the only case that returns null. Any other object yields an instance, even
    // when every key is missing.
    public fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceDeleteDeviceRequest? =
        if (json == null) null else
      EnterpriseDeviceDeleteDeviceRequest(
      cloudDeviceId = readString(json.fields["cloud_device_id"]),
      cloudDeviceType = DeviceDeviceType.fromJson(json.fields["cloud_device_type"]),
      enterpriseId = readString(json.fields["enterprise_id"]),
    )
  }
}
