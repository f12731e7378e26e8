/*
 * Holds an enterprise's certification type, level, certification info text and super admin list,
 * and converts them to and from a BamValue object. The same four snake_case keys are used in both
 * directions.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenapiGetCertificationInfoResponseData(
    val certificationType: OpenapiCertificationType? = null,
    val level: OpenapiLevel? = null,
    val certificationInfo: String? = null,
    val superAdminList: List<OpenapiUserInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "certification_type" to bamValueOrNull(certificationType),
        "level" to bamValueOrNull(level),
        "certification_info" to bamValueOrNull(certificationInfo),
        "super_admin_list" to bamValueOrNull(superAdminList),
    )

    companion object {
        // Null input gives null. certification_type and level are passed raw to their own fromJson
        // methods, while each super_admin_list entry is first unwrapped by readObject and then
        // parsed by OpenapiUserInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiGetCertificationInfoResponseData? =
            if (json == null) null
            else OpenapiGetCertificationInfoResponseData(
                certificationType = OpenapiCertificationType.fromJson(json.fields["certification_type"]),
                level = OpenapiLevel.fromJson(json.fields["level"]),
                certificationInfo = readString(json.fields["certification_info"]),
                superAdminList = readList(json.fields["super_admin_list"]) { readObject(it) { v -> OpenapiUserInfo.fromJson(v) } },
            )
    }
}
