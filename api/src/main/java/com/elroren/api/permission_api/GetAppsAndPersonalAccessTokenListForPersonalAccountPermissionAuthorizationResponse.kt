/*
 * Models the reply envelope for the personal-account token and app list, with optional code, msg
 * and data. toJson writes the three keys through bamValueOrNull, and fromJson reads them back,
 * handing the nested data object to
 * OpenapiGetAppsAndPATListForPersonalAccountPermissionAuthorizationResponseData.fromJson through
 * readObject.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so the no-argument constructor gives an empty response.
 */
data class GetAppsAndPersonalAccessTokenListForPersonalAccountPermissionAuthorizationResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiGetAppsAndPATListForPersonalAccountPermissionAuthorizationResponseData? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull<Double?>(code),
        "msg" to bamValueOrNull<String?>(msg),
        "data" to bamValueOrNull<OpenapiGetAppsAndPATListForPersonalAccountPermissionAuthorizationResponseData?>(data),
    )

    companion object {
        // Returns null only when the input is null; otherwise it always builds a response, with
        // each of the three fields read independently.
        fun fromJson(json: ObjectValue?): GetAppsAndPersonalAccessTokenListForPersonalAccountPermissionAuthorizationResponse? {
            if (json == null) {
                return null
            }
            return GetAppsAndPersonalAccessTokenListForPersonalAccountPermissionAuthorizationResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { OpenapiGetAppsAndPATListForPersonalAccountPermissionAuthorizationResponseData.fromJson(it) },
            )
        }
    }
}
