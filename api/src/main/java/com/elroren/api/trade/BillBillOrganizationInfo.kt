/*
 * Converts an organization record to and from a BamValue object, with every field optional. Its
 * admins list holds BillBillUserInfo objects, so reading and writing each element is handed to
 * that class.
 */
package com.elroren.api.trade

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
    val admins: List<BillBillUserInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "icon_url" to iconUrl.bamValueOrNull(),
        "admins" to admins.bamValueOrNull(),
    )

    companion object {
        // A null input gives null. Each admins element is read as an object and passed to
        // BillBillUserInfo.fromJson, using the same snake_case keys that toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): BillBillOrganizationInfo? = json?.let {
            BillBillOrganizationInfo(
                id = it.fields["id"].readString(),
                name = it.fields["name"].readString(),
                iconUrl = it.fields["icon_url"].readString(),
                admins = it.fields["admins"].readList { listValue -> listValue.readObject { listItem -> BillBillUserInfo.fromJson(listItem) } },
            )
        }
    }
}
