/*
 * Maps an organization record between a snake_case wire object and this data class, in both
 * directions. Parsing is nested: each admins entry is read as an object and passed to
 * BillBillUserInfo.fromJson, so the user parsing rules apply to every admin.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillBillOrganizationInfo(
    val id: String? = null,
    val name: String? = null,
    val iconUrl: String? = null,
    val admins: List<BillBillUserInfo>? = null
) : BamJsonSerializable {
    /**
     * The keys here mirror those read in fromJson, so toJson followed by fromJson finds every
     * field again; iconUrl travels as icon_url.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "icon_url" to bamValueOrNull(iconUrl),
        "admins" to bamValueOrNull(admins)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillBillOrganizationInfo? = json?.let {
            BillBillOrganizationInfo(
                id = readString(it.fields["id"]),
                name = readString(it.fields["name"]),
                iconUrl = readString(it.fields["icon_url"]),
                admins = readList(it.fields["admins"]) { value -> readObject(value, { bamObject -> BillBillUserInfo.fromJson(bamObject) }) }
            )
        }
    }
}
