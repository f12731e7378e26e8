/*
 * Models the response envelope of the multimodal model listing call: a code, a message and a
 * nested ResourceGetMultimodalModelsData payload. fromJson reads each key on its own and hands the
 * data object to ResourceGetMultimodalModelsData.fromJson, while toJson writes the same three keys
 * back.
 */
package com.elroren.api.claw_multimodal

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceGetMultimodalModelsResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ResourceGetMultimodalModelsData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetMultimodalModelsResponse? {
            if (json == null) {
                return null
            }
            return ResourceGetMultimodalModelsResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { ResourceGetMultimodalModelsData.fromJson(it) },
            )
        }
    }
}
