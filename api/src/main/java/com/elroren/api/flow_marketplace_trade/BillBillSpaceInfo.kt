/*
 * Converts a space record, including the id of its owning organization, to and from a flat wire
 * object of four string fields.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BillBillSpaceInfo(
    val name: String? = null,
    val iconUrl: String? = null,
    val id: String? = null,
    val organizationId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "icon_url" to bamValueOrNull(iconUrl),
        "id" to bamValueOrNull(id),
        "organization_id" to bamValueOrNull(organizationId)
    )

    companion object {
        // A null object returns null and builds nothing; otherwise each property is read from its
        // own snake_case key, such as organization_id into organizationId.
        fun fromJson(json: BamValue.ObjectValue?): BillBillSpaceInfo? = json?.let {
            BillBillSpaceInfo(name = readString(it.fields["name"]), iconUrl = readString(it.fields["icon_url"]), id = readString(it.fields["id"]), organizationId = readString(it.fields["organization_id"]))
        }
    }
}
