/*
 * Describes a request to create one team member: login name, username, email, password and
 * enterprise id, all optional strings that default to null. toJson maps each property to its
 * snake_case key, and fromJson reads the same five keys back. A key renamed in one method must be
 * renamed in the other.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PassportApiCreateTeamMemberRequest(
    val loginName: String? = null,
    /** 用户名 */
    val username: String? = null,
    /** 邮箱 */
    val email: String? = null,
    /** 密码 */
    val password: String? = null,
    /** String类型企业id */
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "login_name" to bamValueOrNull(loginName),
        "username" to bamValueOrNull(username),
        "email" to bamValueOrNull(email),
        "password" to bamValueOrNull(password),
        "enterprise_id" to bamValueOrNull(enterpriseId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PassportApiCreateTeamMemberRequest? {
            // A null object gives null rather than an empty request.
            if (json == null) return null
            return PassportApiCreateTeamMemberRequest(
                loginName = readString(json.fields["login_name"]),
                username = readString(json.fields["username"]),
                email = readString(json.fields["email"]),
                password = readString(json.fields["password"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
            )
        }
    }
}
