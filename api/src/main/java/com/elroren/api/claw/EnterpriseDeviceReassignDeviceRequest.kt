/*
 * Holds the input for reassigning a device and maps it to and from a BAM object: the device id,
 * the new user and organization, the device type and the enterprise id. Unlike the matching data
 * class, it has no old user field and adds cloud_device_type and enterprise_id. The device type is
 * decoded through DeviceDeviceType rather than readString.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable

/** Input for enterpriseDeviceReassignDevice. */
data class EnterpriseDeviceReassignDeviceRequest(
    val cloudDeviceId: String? = null,
    val newUserUid: String? = null,
    val newOrganizationId: String? = null,
    val cloudDeviceType: DeviceDeviceType? = null,
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    /**
     * cloudDeviceType goes to bamValueOrNull as a DeviceDeviceType value, not a string, while the
     * other four fields are plain strings.
     */
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
        "cloud_device_id" to com.elroren.api.bamValueOrNull(this.cloudDeviceId),
        "new_user_uid" to com.elroren.api.bamValueOrNull(this.newUserUid),
        "new_organization_id" to com.elroren.api.bamValueOrNull(this.newOrganizationId),
        "cloud_device_type" to com.elroren.api.bamValueOrNull(this.cloudDeviceType),
        "enterprise_id" to com.elroren.api.bamValueOrNull(this.enterpriseId),
    )

    companion object {
        // A null object yields null; cloud_device_type is handed raw from the field map to
        // DeviceDeviceType.fromJson, and the remaining keys are read with readString.
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): EnterpriseDeviceReassignDeviceRequest? = if (json == null) null else EnterpriseDeviceReassignDeviceRequest(
            cloudDeviceId = com.elroren.api.readString(json.fields["cloud_device_id"]),
            newUserUid = com.elroren.api.readString(json.fields["new_user_uid"]),
            newOrganizationId = com.elroren.api.readString(json.fields["new_organization_id"]),
            cloudDeviceType = DeviceDeviceType.fromJson(json.fields["cloud_device_type"]),
            enterpriseId = com.elroren.api.readString(json.fields["enterprise_id"]),
        )
    }
}
