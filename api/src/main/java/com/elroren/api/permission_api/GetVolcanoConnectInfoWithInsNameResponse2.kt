/*
 * Converts a response with a numeric code, a message and a nested connect-info object to and from
 * BamValue. toJson and fromJson share the keys code, msg and volcano_connect_info_with_ins_name,
 * and the nested part goes through OpenapiVolcanoConnectInfoWithInsName.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class GetVolcanoConnectInfoWithInsNameResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val volcanoConnectInfoWithInsName: OpenapiVolcanoConnectInfoWithInsName? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "volcano_connect_info_with_ins_name" to bamValueOrNull(volcanoConnectInfoWithInsName),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetVolcanoConnectInfoWithInsNameResponse2? {
            if (json == null) {
                return null
            }
            return GetVolcanoConnectInfoWithInsNameResponse2(
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["volcano_connect_info_with_ins_name"]) { OpenapiVolcanoConnectInfoWithInsName.fromJson(it) }
            )
        }
    }
}
