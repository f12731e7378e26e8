/*
 * Maps one enterprise member record between Kotlin properties and a BAM JSON object. toJson writes
 * each property under a snake_case key, and the companion fromJson reads the same keys back, so a
 * key renamed on one side must be renamed on the other for a record to round-trip. The nested
 * values (people type, role type list and user info) are converted by their own types rather than
 * here.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class OpenapiEnterprisePeople(
    public val peopleType: OpenapiPeopleType? = null,
    public val userId: String? = null,
    public val name: String? = null,
    public val nickName: String? = null,
    public val avatarUrl: String? = null,
    public val enterpriseRoleTypeList: List<OpenapiEnterpriseRoleType>? = null,
    public val createTime: String? = null,
    public val valid: Boolean? = null,
    public val volcanoUserInfo: OpenapiVolcanoUserInfo? = null,
) : BamJsonSerializable {
    /**
     * createTime is held as a String yet written with bamInt64NumberOrNull, which matches the
     * readInt64 call in fromJson, so both sides must agree on that numeric form of the same text.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "people_type" to peopleType.bamValueOrNull(),
        "user_id" to userId.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "nick_name" to nickName.bamValueOrNull(),
        "avatar_url" to avatarUrl.bamValueOrNull(),
        "enterprise_role_type_list" to enterpriseRoleTypeList.bamValueOrNull(),
        "create_time" to createTime.bamInt64NumberOrNull(),
        "valid" to valid.bamValueOrNull(),
        "volcano_user_info" to volcanoUserInfo.bamValueOrNull(),
    )

    public companion object {
        // A null object gives null; otherwise a record is always built from whatever keys are
        // present. The people type is handed the raw field value, while the user info is first
        // passed through readObject before its own fromJson runs.
        public fun fromJson(json: BamValue.ObjectValue?): OpenapiEnterprisePeople? = json?.let {
            OpenapiEnterprisePeople(
                peopleType = OpenapiPeopleType.fromJson(it.fields["people_type"]),
                userId = it.fields["user_id"].readString(),
                name = it.fields["name"].readString(),
                nickName = it.fields["nick_name"].readString(),
                avatarUrl = it.fields["avatar_url"].readString(),
                enterpriseRoleTypeList = it.fields["enterprise_role_type_list"].readList { value -> OpenapiEnterpriseRoleType.fromJson(value) },
                createTime = it.fields["create_time"].readInt64(),
                valid = it.fields["valid"].readBoolean(),
                volcanoUserInfo = it.fields["volcano_user_info"].readObject { value -> OpenapiVolcanoUserInfo.fromJson(value) },
            )
        }
    }
}
