/*
 * Holds a reply with a code, a message and a nested OpenapiData2 payload, and converts it to and
 * from a JSON object whose keys match the property names.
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

data class UploadBase64ImagesApiV1PptAgentImagePptUploadBase64ImagesPostResponse2(
    val code: String? = null,
    val message: String? = null,
    val data: OpenapiData2? = null,
) : BamJsonSerializable {
    /**
     * Each field goes through its own helper: code through bamInt64NumberOrNull, and message and
     * data through bamValueOrNull, with data passed as a whole object.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamInt64NumberOrNull(code), "message" to bamValueOrNull(message), "data" to bamValueOrNull(data))

    companion object {
        // A null object yields null; parsing of the nested data field is handed to
        // OpenapiData2.fromJson through readObject, so its rules are set in that class.
        fun fromJson(json: BamValue.ObjectValue?): UploadBase64ImagesApiV1PptAgentImagePptUploadBase64ImagesPostResponse2? {
            if (json == null) { return null }
            return UploadBase64ImagesApiV1PptAgentImagePptUploadBase64ImagesPostResponse2(
                code = json.fields["code"].readInt64(),
                message = json.fields["message"].readString(),
                data = json.fields["data"].readObject { OpenapiData2.fromJson(it) },
            )
        }
    }
}
