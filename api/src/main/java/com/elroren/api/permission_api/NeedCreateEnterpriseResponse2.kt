/*
 * Carries a response envelope of a numeric code, a message and a nested data object, and converts
 * it to and from a BamValue object under the keys code, msg and data.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class NeedCreateEnterpriseResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiNeedCreateEnterpriseResponseData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // A null object gives null, not an empty instance, and the nested data object is parsed by
        // its own type's fromJson.
        fun fromJson(json: BamValue.ObjectValue?): NeedCreateEnterpriseResponse2? = json?.let {
            NeedCreateEnterpriseResponse2(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { OpenapiNeedCreateEnterpriseResponseData.fromJson(it) }
            )
        }
    }
}
