/*
 * Models an app authorization with its id, account and permission, converting it to and from a
 * JSON object. The nested account and permission objects are written through bamValueOrNull and
 * parsed by their own fromJson methods.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenapiAppAuthorizationInfo(
    val id: String? = null,
    val account: OpenapiAppAuthorizationInfoAccount? = null,
    val permission: OpenapiAppAuthorizationInfoPermission? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "account" to bamValueOrNull(account),
        "permission" to bamValueOrNull(permission),
    )

    companion object {
        fun fromJson(json: ObjectValue?): OpenapiAppAuthorizationInfo? = json?.let { json ->
            OpenapiAppAuthorizationInfo(
                id = readString(json.fields["id"]),
                account = readObject(json.fields["account"]) { OpenapiAppAuthorizationInfoAccount.fromJson(it) },
                permission = readObject(json.fields["permission"]) { OpenapiAppAuthorizationInfoPermission.fromJson(it) },
            )
        }
    }
}
