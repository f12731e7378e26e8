/*
 * Maps an organization record between a Bam JSON object and a data class whose fields are all
 * optional. toJson writes each property under a snake_case key. The companion's fromJson reads the
 * same keys back and passes the nested admin object to DeviceUserInfo.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeviceOrganizationInfo(
    val organizationId: String? = null,
    val organizationName: String? = null,
    val organizationIcon: String? = null,
    val admin: DeviceUserInfo? = null,
    val memberCount: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "organization_id" to bamValueOrNull(organizationId),
        "organization_name" to bamValueOrNull(organizationName),
        "organization_icon" to bamValueOrNull(organizationIcon),
        "admin" to bamValueOrNull(admin),
        "member_count" to bamValueOrNull(memberCount)
    )

    companion object {
        // A null object gives a null result, not an instance with every field empty. member_count
        // is read as a Double, the same numeric type that toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): DeviceOrganizationInfo? {
            if (json == null) return null
            return DeviceOrganizationInfo(
                readString(json.fields["organization_id"]),
                readString(json.fields["organization_name"]),
                readString(json.fields["organization_icon"]),
                readObject(json.fields["admin"]) { jsonValue -> DeviceUserInfo.fromJson(jsonValue) },
                readDouble(json.fields["member_count"])
            )
        }
    }
}
