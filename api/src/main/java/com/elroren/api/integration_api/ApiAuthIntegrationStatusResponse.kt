/*
 * Models the auth status reply for an integration as a code, a message and a nested ApiAuthData,
 * converted to and from a BamValue object.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiAuthIntegrationStatusResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ApiAuthData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiAuthIntegrationStatusResponse? = json?.let {
            ApiAuthIntegrationStatusResponse(
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
                data = it.fields["data"].readObject { value -> ApiAuthData.fromJson(value) },
            )
        }
    }
}
