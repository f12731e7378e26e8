/*
 * Holds the reply to the list-based image upload, with a code, a message and an OpenapiData2
 * payload, and converts it to and from a JSON object with the same key names.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class UploadImagesApiV1PptAgentImagePptUploadImagesPostResponse(
    val code: String? = null,
    val message: String? = null,
    val data: OpenapiData2? = null,
) : BamJsonSerializable {
    /**
     * Uses the same keys and helpers as the reply to the Base64 upload, so both replies carry the
     * same OpenapiData2 payload type.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamInt64NumberOrNull(code), "message" to bamValueOrNull(message), "data" to bamValueOrNull(data))

    companion object {
        // Returns null when given no object; the data field is parsed by OpenapiData2.fromJson
        // inside readObject, so changes to that class also change what this returns.
        fun fromJson(json: BamValue.ObjectValue?): UploadImagesApiV1PptAgentImagePptUploadImagesPostResponse? {
            if (json == null) { return null }
            return UploadImagesApiV1PptAgentImagePptUploadImagesPostResponse(
                code = json.fields["code"].readInt64(),
                message = json.fields["message"].readString(),
                data = json.fields["data"].readObject { OpenapiData2.fromJson(it) },
            )
        }
    }
}
