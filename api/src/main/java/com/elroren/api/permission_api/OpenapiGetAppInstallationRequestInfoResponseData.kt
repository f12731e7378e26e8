/*
 * Holds the app installation request info from the permission API and converts it to and from a
 * BamValue object. fromJson reads each snake_case key from the object's fields, and toJson writes
 * the same six keys back, so renaming a key in one method means renaming it in the other.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenapiGetAppInstallationRequestInfoResponseData(
    val appType: OpenapiAppType? = null,
    val certificated: OpenapiCertificated? = null,
    val requestPermissionV2: OpenapiAppDeclaredPermissionV2? = null,
    val name: String? = null,
    val requestPermission: List<String>? = null,
    val organizationName: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null input gives null, not an instance with every field null.
         */
        fun fromJson(json: BamValue.ObjectValue?): OpenapiGetAppInstallationRequestInfoResponseData? {
            json ?: return null
            return OpenapiGetAppInstallationRequestInfoResponseData(
                appType = OpenapiAppType.fromJson(json.fields["app_type"]),
                certificated = OpenapiCertificated.fromJson(json.fields["certificated"]),
                requestPermissionV2 = readObject(json.fields["request_permission_v2"]) { OpenapiAppDeclaredPermissionV2.fromJson(it) },
                name = readString(json.fields["name"]),
                requestPermission = readList(json.fields["request_permission"]) { item -> readString(item) },
                organizationName = readString(json.fields["organization_name"])
            )
        }
    }

    /**
     * Writes each of the six properties under the key that fromJson reads it from.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "app_type" to appType.bamValueOrNull(),
            "certificated" to certificated.bamValueOrNull(),
            "request_permission_v2" to requestPermissionV2.bamValueOrNull(),
            "name" to name.bamValueOrNull(),
            "request_permission" to requestPermission.bamValueOrNull(),
            "organization_name" to organizationName.bamValueOrNull()
        )
    }
}
