/*
 * Holds the enterprise id for an invite-link creation request and maps it to and from a BamValue
 * object under the snake_case key enterprise_id.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

// 创建团队邀请链接请求
data class CreateEnterpriseInviteLinkRequest2 (
    // 企业id
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enterprise_id" to bamValueOrNull(enterpriseId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CreateEnterpriseInviteLinkRequest2? {
            if (json == null) return null
            return CreateEnterpriseInviteLinkRequest2(
                enterpriseId = readString(json.fields["enterprise_id"]),
            )
        }
    }
}
