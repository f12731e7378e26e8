/*
 * Reply to a file fetch that holds a code, a message and the file content as text, with conversion
 * to and from a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class VideoPrivateGetFileResponse(
    val code: String? = null,
    val msg: String? = null,
    val fileContent: String? = null
) : BamJsonSerializable {

    /**
     * code is a String in Kotlin but is written through bamInt64NumberOrNull, unlike msg and
     * file_content. fromJson reads it back with readInt64, so both directions use the int64
     * helpers for this key.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "file_content" to bamValueOrNull(fileContent)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoPrivateGetFileResponse? =
            json?.let { input ->
                VideoPrivateGetFileResponse(
                    code = readInt64(input.fields["code"]),
                    msg = readString(input.fields["msg"]),
                    fileContent = readString(input.fields["file_content"])
                )
            }
    }
}
