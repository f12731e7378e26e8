/*
 * Models the app installation request info response, made of a numeric code, a msg and a nested
 * data object. It converts to and from a BamValue object, using matching keys in toJson and
 * fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null. code is a Double, so an integer code such as 0 is held as 0.0.
 */
data class GetAppInstallationRequestInfoResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiGetAppInstallationRequestInfoResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetAppInstallationRequestInfoResponse2? = json?.let {
            GetAppInstallationRequestInfoResponse2(
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
                data = it.fields["data"].readObject(OpenapiGetAppInstallationRequestInfoResponseData::fromJson),
            )
        }
    }
}
