/*
 * Turns a user-info JSON response body into an AuthUserInfoPayload that holds either a UserInfo
 * or, when no user id is present, the response's description text. parseUserInfo reads the "data"
 * object, builds the phone text from "mobile" and "country_code", and picks the display user name
 * through resolveDisplayUserName. It derives the audit flags from "bui_audit_info". Private
 * extension helpers read fields leniently, coercing between boolean, number and string values and
 * returning null on a null object.
 */
package com.elroren.data.profile

import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.auth.UserInfo

class UserInfoJsonMapper {
    fun parseUserInfo(responseBody: String): AuthUserInfoPayload {
        val root = parseDataJsonObjectOrNull(responseBody)
        val data = root?.objectValue("data")
        val userId = data?.stringValue("user_id_str").orEmpty()
        // A missing or blank user_id_str yields no user, and the data object's "description" is
        // passed through, or null if there is no data object.
        if (userId.isBlank()) {
            return AuthUserInfoPayload(null, data?.stringValue("description"))
        }
        if (data == null) {
            return AuthUserInfoPayload(null, null)
        }
        val buiAuditInfo = data.objectValue("bui_audit_info")
        val isAuditing = buiAuditInfo.booleanValue("is_auditing") == true
        val phoneNumber = data.stringValue("mobile").orEmpty()
        // A string country code is trimmed and loses one leading "+"; if that leaves it blank, a
        // numeric field is used instead, so " +44 " and 44 both give "44".
        val countryCode = data.stringValue("country_code")
            ?.trim()
            ?.toString()
            ?.removePrefix("+")
            .orEmpty()
            .ifBlank { data.intValue("country_code")?.toString().orEmpty() }
        val name = data.stringValue("name").orEmpty()
        val userName = resolveDisplayUserName(data)
        val avatarUrl = data.stringValue("avatar_url").orEmpty()
        // With mobile "123" and code "44" this gives "+44 123"; without a code it gives "123";
        // without a mobile it gives "".
        val phoneE164 = when {
            phoneNumber.isBlank() -> ""
            countryCode.isBlank() -> phoneNumber
            else -> "+$countryCode $phoneNumber"
        }

        // Each audit flag is true only when is_auditing is true and a non-empty pending value sits
        // at its path: details for the avatar, audit_info for both names.
        return AuthUserInfoPayload(
            UserInfo(
                userId = userId,
                name = name,
                userName = userName,
                avatarUrl = avatarUrl,
                maskedPhone = phoneE164,
                isNewUser = data.booleanValue("new_user"),
                isAvatarAuditing = isAuditing && buiAuditInfo?.objectValue("details")?.stringValue("avatar_url").hasValue(),
                isNameAuditing = isAuditing && buiAuditInfo?.objectValue("audit_info")?.stringValue("name").hasValue(),
                isUserNameAuditing = isAuditing && buiAuditInfo?.objectValue("audit_info")?.stringValue("user_unique_name").hasValue(),
            ),
            null,
        )
    }

    /**
     * Returns app_user_info's user_unique_name, unless audit_status is 1 and audit_info holds a
     * user_unique_name string, which then wins.
     */
    private fun resolveDisplayUserName(data: DataJsonValue.ObjectValue): String {
        val appUserName = data.objectValue("app_user_info")?.stringValue("user_unique_name").orEmpty()
        val buiAuditInfo = data.objectValue("bui_audit_info")
        val auditInfo = buiAuditInfo?.objectValue("audit_info")
        val rejectedUserName = (auditInfo?.fields?.get("user_unique_name") as? DataJsonValue.StringValue)?.value
            ?: auditInfo?.stringValue("user_unique_name")
        val auditIsApprove = buiAuditInfo.intValue("audit_status") == 1
        return if (auditIsApprove) {
            rejectedUserName ?: appUserName
        }
        else {
            appUserName
        }
    }

    /**
     * Strings count only as exact "true" or "false"; numbers are true when non-zero; anything
     * unparseable or of another type gives null.
     */
    private fun DataJsonValue.ObjectValue?.booleanValue(name: String): Boolean? = when (val value = this?.fields?.get(name)) {
        is DataJsonValue.BooleanValue -> value.value
        is DataJsonValue.StringValue -> value.value.toBooleanStrictOrNull()
        is DataJsonValue.NumberValue -> value.value.toDoubleOrNull()?.let { it != 0.0 }
        else -> null
    }

    /**
     * Numbers go through Double and truncate toward zero, so "1.9" gives 1; strings must be plain
     * integer text; booleans map to 1 or 0.
     */
    private fun DataJsonValue.ObjectValue?.intValue(name: String): Int? = when (val value = this?.fields?.get(name)) {
        is DataJsonValue.NumberValue -> value.value.toDoubleOrNull()?.toInt()
        is DataJsonValue.StringValue -> value.value.toIntOrNull()
        is DataJsonValue.BooleanValue -> if (value.value) 1 else 0
        else -> null
    }

    /**
     * Only null and "" are false; a whitespace-only string counts as a value.
     */
    private fun String?.hasValue(): Boolean = !isNullOrEmpty()
}
