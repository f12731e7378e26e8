/*
 * Carries a reply made of code, message and a nested OpenapiData between object form and JSON.
 * toJson and fromJson use the same three keys in the same order. Code is kept as a String but
 * passes through the Int64 helpers rather than the string ones, while data is built by handing the
 * nested object to OpenapiData.fromJson inside readObject.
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

data class ImageEraseApiV1PptAgentImagePptImageErasePostResponse2(val code: String? = null, val message: String? = null, val data: OpenapiData? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("code" to bamInt64NumberOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data))
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageEraseApiV1PptAgentImagePptImageErasePostResponse2? {
            if (json == null) {
                return null
            }
            return ImageEraseApiV1PptAgentImagePptImageErasePostResponse2(
                json.fields["code"].readInt64(),
                json.fields["message"].readString(),
                json.fields["data"].readObject { OpenapiData.fromJson(it) },
            )
        }
    }
}
