/*
 * Models the app meta response as code, msg and data, and converts it to and from a BamValue
 * object. toJson writes each property through bamValueOrNull, and fromJson reads the same keys
 * back.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class GetAppMetaResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiGetAppMetaResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // Returns null for a null json. data is built by passing the nested object to
        // OpenapiGetAppMetaResponseData's fromJson.
        fun fromJson(json: BamValue.ObjectValue?): GetAppMetaResponse2? = json?.let {
            GetAppMetaResponse2(
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
                data = it.fields["data"].readObject(OpenapiGetAppMetaResponseData::fromJson),
            )
        }
    }
}
