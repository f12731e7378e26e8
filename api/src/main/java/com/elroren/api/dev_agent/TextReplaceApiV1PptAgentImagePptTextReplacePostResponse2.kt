/*
 * Holds the reply to the text-replace call, made of a code, a message and a nested data object,
 * and maps it to and from a BamValue object.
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

data class TextReplaceApiV1PptAgentImagePptTextReplacePostResponse2(
    val code: String? = null,
    val message: String? = null,
    val data: OpenapiData3? = null,
) : BamJsonSerializable {
    /**
     * The code field is a String in Kotlin, but it is written through bamInt64NumberOrNull and
     * fromJson reads it with readInt64, so on the wire it is a 64-bit number.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TextReplaceApiV1PptAgentImagePptTextReplacePostResponse2? {
            if (json == null) return null
            // The nested data object is handed to OpenapiData3.fromJson through readObject, and
            // null input has already returned null before any field is read.
            return TextReplaceApiV1PptAgentImagePptTextReplacePostResponse2(
                code = readInt64(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { value -> OpenapiData3.fromJson(value) },
            )
        }
    }
}
