/*
 * Holds the response to a create-custom-model call, made up of a data payload, a status code and a
 * message. It converts to and from a BamValue object using the same keys in both directions.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ModelCreateCustomModelResponse(
    /** 返回的 data */
    val data: ModelCreateCustomModelData? = null,
    // 返回码，以 int64 数字序列化
    val code: String? = null,
    /** 返回状态信息 */
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // code is stored as a String but written with bamInt64NumberOrNull and read back with
        // readInt64, so on the wire it is an int64 number.
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelCreateCustomModelResponse? {
            // A null input returns null. Otherwise the nested data object is parsed by
            // ModelCreateCustomModelData.fromJson.
            if (json == null) {
                return null
            }
            return ModelCreateCustomModelResponse(
                data = readObject(json.fields["data"]) { ModelCreateCustomModelData.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
