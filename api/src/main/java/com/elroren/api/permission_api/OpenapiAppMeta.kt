/*
 * Maps an app's metadata between a Kotlin data class and a BamValue object, with every property
 * nullable and defaulting to null. toJson writes each property under a snake_case key, and the
 * companion's fromJson reads the same keys back, so a key renamed on one side must be renamed on
 * the other. Nested values are decoded by their own types: the enum-like fields and the connector
 * object go through their fromJson, and the permission list is decoded element by element.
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

data class OpenapiAppMeta(
    val appid: String? = null,
    val appOwnerId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val createdAt: String? = null,
    val declaredPermission: List<OpenapiDeclaredPermission>? = null,
    val declaredPermissionV2: List<String>? = null,
    val clientId: String? = null,
    val locked: Boolean? = null,
    val appType: OpenapiAppType? = null,
    val status: OpenapiStatus? = null,
    val certificated: OpenapiCertificated? = null,
    val connector: OpenapiConnector? = null,
    val clientType: OpenapiClientType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "appid" to bamValueOrNull(appid),
        "app_owner_id" to bamValueOrNull(appOwnerId),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "created_at" to bamInt64NumberOrNull(createdAt),
        "declared_permission" to bamValueOrNull(declaredPermission),
        "declared_permission_v2" to bamValueOrNull(declaredPermissionV2),
        "client_id" to bamValueOrNull(clientId),
        "locked" to bamValueOrNull(locked),
        "app_type" to bamValueOrNull(appType),
        "status" to bamValueOrNull(status),
        "certificated" to bamValueOrNull(certificated),
        "connector" to bamValueOrNull(connector),
        "client_type" to bamValueOrNull(clientType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiAppMeta? {
            // A null object yields null rather than an instance with every field null; the
            // trailing null fallbacks keep each reader's result unchanged.
            return if (json == null) null else OpenapiAppMeta(
                 appid = readString(json.fields["appid"]) ?: (null) ,
                 appOwnerId = readString(json.fields["app_owner_id"]) ?: (null) ,
                 name = readString(json.fields["name"]) ?: (null) ,
                 description = readString(json.fields["description"]) ?: (null) ,
                 createdAt = readInt64(json.fields["created_at"]) ?: (null) ,
                 declaredPermission = readList(json.fields["declared_permission"]) { _wireValue1 -> readObject(_wireValue1) { _wireObject1 -> OpenapiDeclaredPermission.fromJson(_wireObject1) } } ?: (null) ,
                 declaredPermissionV2 = readList(json.fields["declared_permission_v2"]) { _wireValue1 -> readString(_wireValue1) } ?: (null) ,
                 clientId = readString(json.fields["client_id"]) ?: (null) ,
                 locked = readBoolean(json.fields["locked"]) ?: (null) ,
                 appType = OpenapiAppType.fromJson(json.fields["app_type"]) ?: (null) ,
                 status = OpenapiStatus.fromJson(json.fields["status"]) ?: (null) ,
                 certificated = OpenapiCertificated.fromJson(json.fields["certificated"]) ?: (null) ,
                 connector = readObject(json.fields["connector"]) { _wireValue1 -> OpenapiConnector.fromJson(_wireValue1) } ?: (null) ,
                 clientType = OpenapiClientType.fromJson(json.fields["client_type"]) ?: (null) ,
            )
        }
    }
}
