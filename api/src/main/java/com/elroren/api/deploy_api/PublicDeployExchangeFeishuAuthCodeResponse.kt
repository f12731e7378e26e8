/*
 * Wraps a reply as a numeric code, a msg and a nested PublicDeployExchangeFeishuAuthCodeData,
 * converting to and from BamValue.ObjectValue. That data class has no fields, so the data value
 * holds nothing beyond being present or null.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployExchangeFeishuAuthCodeResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployExchangeFeishuAuthCodeData? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
        "data" to bamValueOrNull(this.data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployExchangeFeishuAuthCodeResponse? {
            if (json == null) {
                return null
            }
            return PublicDeployExchangeFeishuAuthCodeResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { PublicDeployExchangeFeishuAuthCodeData.fromJson(it) }
            )
        }
    }
}
