/*
 * Wraps a V2 custom-model list reply, made of an optional data payload plus an error code and
 * message, and maps it to and from a BamValue object under the keys data, code and msg.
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

data class CustomModelListCustomModelV2Response(
    val data: CustomModelListCustomModelV2Data? = null,
    /** 
     *返回错误code。 
     */
    val code: String? = null,
    /** 
     *返回错误原因。 
     */
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is a String, yet it is written through bamInt64NumberOrNull and read with readInt64,
     * the same pairing the request uses for modelId.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(this.data),
        "code" to bamInt64NumberOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CustomModelListCustomModelV2Response? {
            if (json == null) return null
            return CustomModelListCustomModelV2Response(
                data = readObject(json.fields["data"]) { CustomModelListCustomModelV2Data.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }

    }
}
