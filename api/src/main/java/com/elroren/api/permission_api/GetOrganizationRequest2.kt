/*
 * Holds the organization identifier for an organization lookup request. It is written to and read
 * from the key "organization_id".
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class GetOrganizationRequest2(val organizationId: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "organization_id" to organizationId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetOrganizationRequest2? {
            val json = json ?: return null
            // A null input returns null. Otherwise the single field is read from the same key
            // toJson writes.
            return GetOrganizationRequest2(readString(json.fields["organization_id"]))
        }
    }
}
