/*
 * Holds one entry of a batch team-member creation task: the account, the user ID, the password,
 * the task status and the failure reason. It converts that entry to and from a BamValue object.
 * toJson writes each property under its snake_case key through bamValueOrNull. fromJson reads the
 * same keys back and passes status to PassportApiTaskStatus.fromJson, so the key names in both
 * methods must stay matched.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PassportApiBatchCreateTeamMemberTaskData(
    /** 账号 */
    val loginName: String? = null,
    /** User ID（字符串化） */
    val userId: String? = null,
    val password: String? = null,
    val status: PassportApiTaskStatus? = null,
    /** 失败原因 */
    val failedReason: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "login_name" to bamValueOrNull(loginName),
        "user_id" to bamValueOrNull(userId),
        "password" to bamValueOrNull(password),
        "status" to bamValueOrNull(status),
        "failed_reason" to bamValueOrNull(failedReason),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PassportApiBatchCreateTeamMemberTaskData? {
            // A null object gives null, not an instance whose fields are all null.
            if (json == null) return null
            return PassportApiBatchCreateTeamMemberTaskData(
                loginName = readString(json.fields["login_name"]),
                userId = readString(json.fields["user_id"]),
                password = readString(json.fields["password"]),
                status = PassportApiTaskStatus.fromJson(json.fields["status"]),
                failedReason = readString(json.fields["failed_reason"]),
            )
        }
    }
}
