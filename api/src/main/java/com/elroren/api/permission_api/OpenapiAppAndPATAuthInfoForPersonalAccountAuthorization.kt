/*
 * Describes one app or personal access token in a personal account authorization and maps it to
 * and from a JSON object. toJson and fromJson share the snake_case keys, and the type field goes
 * through the enum's own wire lookup.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OpenapiAppAndPATAuthInfoForPersonalAccountAuthorization(
    val id: String? = null,
    val name: String? = null,
    val createdAt: String? = null,
    val expireAt: String? = null,
    val isAuthorized: Boolean? = null,
    val type: OpenapiAppAndPATAuthInfoItemType? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "created_at" to bamInt64NumberOrNull(createdAt),
        "expire_at" to bamInt64NumberOrNull(expireAt),
        "is_authorized" to bamValueOrNull(isAuthorized),
        "type" to bamValueOrNull(type),
    )

    companion object {
        fun fromJson(json: ObjectValue?): OpenapiAppAndPATAuthInfoForPersonalAccountAuthorization? = json?.let { json ->
            OpenapiAppAndPATAuthInfoForPersonalAccountAuthorization(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                createdAt = readInt64(json.fields["created_at"]),
                expireAt = readInt64(json.fields["expire_at"]),
                isAuthorized = readBoolean(json.fields["is_authorized"]),
                type = OpenapiAppAndPATAuthInfoItemType.fromJson(json.fields["type"]),
            )
        }
    }
}
