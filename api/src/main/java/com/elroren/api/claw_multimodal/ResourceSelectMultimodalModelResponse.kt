/*
 * Wraps the reply to a select-model request as a code, a message and a nested data object, and
 * converts it to and from a BamValue object.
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

/**
 * code, like clawId in the request, is a String that is handled by readInt64 and
 * bamInt64NumberOrNull.
 */
data class ResourceSelectMultimodalModelResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ResourceSelectMultimodalModelData? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceSelectMultimodalModelResponse? {
            if (json == null) return null
            // data is rebuilt through readObject, which hands the nested object to
            // ResourceSelectMultimodalModelData.fromJson.
            return ResourceSelectMultimodalModelResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { ResourceSelectMultimodalModelData.fromJson(it) }
            )
        }
    }

    /**
     * data is passed to bamValueOrNull as the nested object itself, while fromJson decodes it
     * through the data class's own fromJson.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }
}
