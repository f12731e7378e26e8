/*
 * Converts space info to and from a BamValue object whose four optional string fields use
 * snake_case keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BillBillSpaceInfo(
    val name: String? = null,
    val iconUrl: String? = null,
    val id: String? = null,
    val organizationId: String? = null,
) : BamJsonSerializable {
    /**
     * These key names must stay identical to the ones read in fromJson, or a written object would
     * not read back into the same fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "icon_url" to iconUrl.bamValueOrNull(),
        "id" to id.bamValueOrNull(),
        "organization_id" to organizationId.bamValueOrNull(),
    )

    companion object {
        // Returns null only when the whole object is null; otherwise a space is always built.
        fun fromJson(json: BamValue.ObjectValue?): BillBillSpaceInfo? = json?.let {
            BillBillSpaceInfo(
                name = it.fields["name"].readString(),
                iconUrl = it.fields["icon_url"].readString(),
                id = it.fields["id"].readString(),
                organizationId = it.fields["organization_id"].readString(),
            )
        }
    }
}
