/*
 * Describes a user's auth entry (id, name, icon, auth status and login info) and converts it to
 * and from a BamValue object. The plain string fields use readString, while the two nested fields
 * hand off to their own types, so each nested type decodes its own sub-object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiUserAuthInfo(
    val id: String? = null,
    val name: String? = null,
    val icon: String? = null,
    val authStatus: DeveloperApiAuthStatus? = null,
    val authLoginInfo: DeveloperApiAuthLoginInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "id" to id.bamValueOrNull(),
            "name" to name.bamValueOrNull(),
            "icon" to icon.bamValueOrNull(),
            "auth_status" to authStatus.bamValueOrNull(),
            "auth_login_info" to authLoginInfo.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUserAuthInfo? =
            if (json == null) {
                null
            } else {
                DeveloperApiUserAuthInfo(
                    id = json.fields["id"].readString(),
                    name = json.fields["name"].readString(),
                    icon = json.fields["icon"].readString(),
                    authStatus = DeveloperApiAuthStatus.fromJson(json.fields["auth_status"]),
                    authLoginInfo = json.fields["auth_login_info"].readObject(DeveloperApiAuthLoginInfo::fromJson),
                )
            }
    }
}
