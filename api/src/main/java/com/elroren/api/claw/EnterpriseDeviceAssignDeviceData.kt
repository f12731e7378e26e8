/*
 * Holds the result of assigning a cloud device: the device, user, organization and claim record
 * identifiers. Each is an optional string read from, and written to, its own snake_case key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EnterpriseDeviceAssignDeviceData(
    val cloudDeviceId: String? = null,
    val userUid: String? = null,
    val organizationId: String? = null,
    val claimRecordId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceAssignDeviceData? {
            // Only a null object returns null. Otherwise every property is filled from its key.
            if (json == null) return null
            return EnterpriseDeviceAssignDeviceData(
                cloudDeviceId = readString(json.fields["cloud_device_id"]),
                userUid = readString(json.fields["user_uid"]),
                organizationId = readString(json.fields["organization_id"]),
                claimRecordId = readString(json.fields["claim_record_id"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "cloud_device_id" to bamValueOrNull(cloudDeviceId),
            "user_uid" to bamValueOrNull(userUid),
            "organization_id" to bamValueOrNull(organizationId),
            "claim_record_id" to bamValueOrNull(claimRecordId),
        )
    }
}
