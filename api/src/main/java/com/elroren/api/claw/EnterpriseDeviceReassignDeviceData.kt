/*
 * Carries the four string identifiers of a device reassignment result and converts them to and
 * from a BAM object under snake_case keys. toJson writes the same four key names that fromJson
 * reads. If a key is renamed on only one side, that value is lost on a round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable

/** Data for enterpriseDeviceReassignDevice. */
data class EnterpriseDeviceReassignDeviceData(
    val cloudDeviceId: String? = null,
    val oldUserUid: String? = null,
    val newUserUid: String? = null,
    val newOrganizationId: String? = null,
) : BamJsonSerializable {
    /**
     * Keys written here must match those read in fromJson; for example, cloudDeviceId is stored
     * under cloud_device_id and read back from that same key.
     */
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
        "cloud_device_id" to com.elroren.api.bamValueOrNull(this.cloudDeviceId),
        "old_user_uid" to com.elroren.api.bamValueOrNull(this.oldUserUid),
        "new_user_uid" to com.elroren.api.bamValueOrNull(this.newUserUid),
        "new_organization_id" to com.elroren.api.bamValueOrNull(this.newOrganizationId),
    )

    companion object {
        // A null object gives a null result rather than an instance with empty fields, and each
        // property is read with readString from its matching key.
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): EnterpriseDeviceReassignDeviceData? = if (json == null) null else EnterpriseDeviceReassignDeviceData(
            cloudDeviceId = com.elroren.api.readString(json.fields["cloud_device_id"]),
            oldUserUid = com.elroren.api.readString(json.fields["old_user_uid"]),
            newUserUid = com.elroren.api.readString(json.fields["new_user_uid"]),
            newOrganizationId = com.elroren.api.readString(json.fields["new_organization_id"]),
        )
    }
}
