/*
 * Carries the request to assign a cloud device to a target user, together with organization and
 * enterprise identifiers and a device type. fromJson and toJson share the same five snake_case
 * keys. Every property defaults to null, so callers may leave any of them unset.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EnterpriseDeviceAssignDeviceRequest(
    val cloudDeviceId: String? = null,
    val targetUserUid: String? = null,
    val organizationId: String? = null,
    val cloudDeviceType: DeviceDeviceType? = null,
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceAssignDeviceRequest? {
            if (json == null) return null
            return EnterpriseDeviceAssignDeviceRequest(
                cloudDeviceId = readString(json.fields["cloud_device_id"]),
                targetUserUid = readString(json.fields["target_user_uid"]),
                organizationId = readString(json.fields["organization_id"]),
                cloudDeviceType = DeviceDeviceType.fromJson(json.fields["cloud_device_type"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // All five keys are written, including those whose property is null, and each passes
        // through bamValueOrNull.
        return bamObject(
            "cloud_device_id" to bamValueOrNull(cloudDeviceId),
            "target_user_uid" to bamValueOrNull(targetUserUid),
            "organization_id" to bamValueOrNull(organizationId),
            "cloud_device_type" to bamValueOrNull(cloudDeviceType),
            "enterprise_id" to bamValueOrNull(enterpriseId),
        )
    }
}
