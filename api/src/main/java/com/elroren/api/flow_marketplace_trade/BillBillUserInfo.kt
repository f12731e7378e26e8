/*
 * Carries one user's identity and role as four strings, converting them to and from a wire object;
 * BillBillOrganizationInfo calls fromJson for each admin.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BillBillUserInfo(
    val cozeUserId: String? = null,
    val userName: String? = null,
    val avatar: String? = null,
    val userRole: String? = null
) : BamJsonSerializable {
    /**
     * These key names must stay identical to the ones read in fromJson, or a value written here
     * would not be found when it is read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "coze_user_id" to bamValueOrNull(cozeUserId),
        "user_name" to bamValueOrNull(userName),
        "avatar" to bamValueOrNull(avatar),
        "user_role" to bamValueOrNull(userRole)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillBillUserInfo? = json?.let {
            BillBillUserInfo(cozeUserId = readString(it.fields["coze_user_id"]), userName = readString(it.fields["user_name"]), avatar = readString(it.fields["avatar"]), userRole = readString(it.fields["user_role"]))
        }
    }
}
