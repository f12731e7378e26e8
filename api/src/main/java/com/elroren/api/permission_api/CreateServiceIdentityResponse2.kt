/*
 * Holds the reply to a create-service-identity call: a numeric code, a message and a nested data
 * object, under the keys code, msg and data. code is read with readDouble, and data is decoded
 * through readObject into OpenapiCreateServiceIdentityResponseData.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CreateServiceIdentityResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiCreateServiceIdentityResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // A null json yields null rather than a response with every field empty.
        fun fromJson(json: BamValue.ObjectValue?): CreateServiceIdentityResponse2? = json?.let {
            CreateServiceIdentityResponse2(
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
                data = it.fields["data"].readObject { value -> OpenapiCreateServiceIdentityResponseData.fromJson(value) },
            )
        }
    }
}
