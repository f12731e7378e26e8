/*
 * Represents the full model-detail response: a data payload plus code and msg. fromJson decodes
 * data through CustomModelGetCustomModelDetailV2Data.fromJson, which then decodes the model, so
 * parsing runs from the response through the data object to the model.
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

/**
 * 模型详情 Response
 */
data class CustomModelGetCustomModelDetailV2Response(
    val data: CustomModelGetCustomModelDetailV2Data? = null,

    val code: String? = null,

    val msg: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // As in the delete response, the String code is emitted with bamInt64NumberOrNull and read
        // back with readInt64.
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CustomModelGetCustomModelDetailV2Response? {
            if (json == null) return null
            // Each field is read independently by key, so nested data is decoded in the same call
            // as code and msg.
            return CustomModelGetCustomModelDetailV2Response(
            data = readObject(json.fields["data"]) { CustomModelGetCustomModelDetailV2Data.fromJson(it) },
            code = readInt64(json.fields["code"]),
            msg = readString(json.fields["msg"]))
        }
    }
}
