/*
 * Carries a file's content, encoding and size under the capitalized keys Content, Encoding and
 * Size; CozeCodingCozeCodingReadFileResponse nests it under Result.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeCodingCozeCodingReadFileResult(
    val content: String? = null,
    val encoding: String? = null,
    val size: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Content" to content.bamValueOrNull(),
        "Encoding" to encoding.bamValueOrNull(),
        "Size" to size.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingReadFileResult? {
            if (json == null) return null
            return CozeCodingCozeCodingReadFileResult(
                content = readString(json.fields["Content"]),
                encoding = readString(json.fields["Encoding"]),
                size = readInt64(json.fields["Size"]),
            )
        }
    }
}
