/*
 * Maps the payload for adding an enterprise member, a user id plus its role types, to and from a
 * BAM JSON object, using the keys user_id and enterprise_role_type_list on both sides.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class OpenapiEnterprisePeopleAddData(
    public val userId: String? = null,
    public val enterpriseRoleTypeList: List<OpenapiEnterpriseRoleType>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to userId.bamValueOrNull(),
        "enterprise_role_type_list" to enterpriseRoleTypeList.bamValueOrNull(),
    )

    public companion object {
        // Null input yields null, and each element of the role list is converted by
        // OpenapiEnterpriseRoleType.fromJson.
        public fun fromJson(json: BamValue.ObjectValue?): OpenapiEnterprisePeopleAddData? = json?.let {
            OpenapiEnterprisePeopleAddData(
                userId = it.fields["user_id"].readString(),
                enterpriseRoleTypeList = it.fields["enterprise_role_type_list"].readList { value -> OpenapiEnterpriseRoleType.fromJson(value) },
            )
        }
    }
}
