/*
 * Converts one user's details to and from a BamValue object; BillBillOrganizationInfo uses it for
 * each entry in its admins list.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BillBillUserInfo(
    val cozeUserId: String? = null,
    val userName: String? = null,
    val avatar: String? = null,
    val userRole: String? = null,
) : BamJsonSerializable {
    /**
     * Keys are written in snake_case to match the lookups in fromJson, so renaming a key here
     * needs the same change there.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "coze_user_id" to cozeUserId.bamValueOrNull(),
        "user_name" to userName.bamValueOrNull(),
        "avatar" to avatar.bamValueOrNull(),
        "user_role" to userRole.bamValueOrNull(),
    )

    companion object {
        // A null object gives null; otherwise a user is always built from whatever string fields
        // are present.
        fun fromJson(json: BamValue.ObjectValue?): BillBillUserInfo? = json?.let {
            BillBillUserInfo(
                cozeUserId = it.fields["coze_user_id"].readString(),
                userName = it.fields["user_name"].readString(),
                avatar = it.fields["avatar"].readString(),
                userRole = it.fields["user_role"].readString(),
            )
        }
    }
}
