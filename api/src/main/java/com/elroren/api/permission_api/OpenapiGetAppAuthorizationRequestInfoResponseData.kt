/*
 * Carries the details of an app authorization request: certificate, client type, device location,
 * workspace, name, description, requested permission strings and authorized enterprises. toJson
 * writes each property under a fixed key and fromJson reads those same keys back, so the two key
 * lists must stay matched for values to survive a round trip.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenapiGetAppAuthorizationRequestInfoResponseData(
    val certificated: OpenapiCertificated? = null,
    val clientType: OpenapiClientType? = null,
    val deviceLocation: OpenapiDeviceLocation? = null,
    val authorizedWorkspace: OpenapiAuthorizedWorkspace? = null,
    val name: String? = null,
    val description: String? = null,
    val requestPermission: List<String>? = null,
    val authorizedEnterpriseList: List<OpenapiAuthorizedEnterprise>? = null
) : BamJsonSerializable {

    /**
     * Most keys are snake_case, but the workspace key is "authorizedWorkspace"; fromJson reads
     * that same spelling, so renaming it on one side alone would lose the value.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "certificated" to certificated.bamValueOrNull(),
        "client_type" to clientType.bamValueOrNull(),
        "device_location" to deviceLocation.bamValueOrNull(),
        "authorizedWorkspace" to authorizedWorkspace.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "request_permission" to requestPermission.bamValueOrNull(),
        "authorized_enterprise_list" to authorizedEnterpriseList.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiGetAppAuthorizationRequestInfoResponseData? {
            // A null object gives a null result, not an instance with every property null.
            if (json == null) return null
            // certificated and clientType hand the raw field straight to their own fromJson, while
            // the other nested types go through readObject first.
            return OpenapiGetAppAuthorizationRequestInfoResponseData(
                certificated = OpenapiCertificated.fromJson(json.fields["certificated"]),
                clientType = OpenapiClientType.fromJson(json.fields["client_type"]),
                deviceLocation = json.fields["device_location"].readObject { OpenapiDeviceLocation.fromJson(it) },
                authorizedWorkspace = json.fields["authorizedWorkspace"].readObject { OpenapiAuthorizedWorkspace.fromJson(it) },
                name = json.fields["name"].readString(),
                description = json.fields["description"].readString(),
                requestPermission = json.fields["request_permission"].readList { it.readString() },
                authorizedEnterpriseList = json.fields["authorized_enterprise_list"].readList { it.readObject { value -> OpenapiAuthorizedEnterprise.fromJson(value) } }
            )
        }
    }
}
