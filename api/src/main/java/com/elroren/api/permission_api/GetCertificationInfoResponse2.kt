/*
 * Models the certification-info reply envelope with optional code, msg and data and converts it to
 * and from a BAM object under those same keys. The nested data object is parsed by
 * OpenapiGetCertificationInfoResponseData.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class GetCertificationInfoResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiGetCertificationInfoResponseData? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull<Double?>(code),
        "msg" to bamValueOrNull<String?>(msg),
        "data" to bamValueOrNull<OpenapiGetCertificationInfoResponseData?>(data),
    )

    companion object {
        // A null object returns null; otherwise each of the three keys is read separately, and
        // readObject passes the inner object to the data type's parser.
        fun fromJson(json: ObjectValue?): GetCertificationInfoResponse2? {
            if (json == null) {
                return null
            }
            return GetCertificationInfoResponse2(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { OpenapiGetCertificationInfoResponseData.fromJson(it) },
            )
        }
    }
}
