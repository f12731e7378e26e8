/*
 * Carries an agent file's content, encoding and size, and converts them to and from a BamValue
 * object under keys of the same names.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeAgentGetAgentFileContentData(
    val content: String? = null,
    val encoding: String? = null,
    val size: String? = null
) : BamJsonSerializable {
    /**
     * size is held as a String, but it is written with bamInt64NumberOrNull rather than
     * bamValueOrNull. fromJson reads it with readInt64, so its JSON form goes through the int64
     * helpers both ways.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to bamValueOrNull(content),
        "encoding" to bamValueOrNull(encoding),
        "size" to bamInt64NumberOrNull(size)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGetAgentFileContentData? = json?.let {
            CozeAgentGetAgentFileContentData(
                content = readString(it.fields["content"]),
                encoding = readString(it.fields["encoding"]),
                size = readInt64(it.fields["size"])
            )
        }
    }
}
