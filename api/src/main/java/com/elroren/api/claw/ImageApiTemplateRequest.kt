/*
 * Describes an image template call with a session, a prompt, attached files and a type. toJson
 * writes them under snake_case keys, and fromJson reads them back, decoding each entry of the
 * files list as a CommonFile.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

data class ImageApiTemplateRequest(
    val sessionId: String? = null,
    val prompt: String? = null,
    val files: List<CommonFile>? = null,
    val type: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // sessionId is held as a String, but it is written with bamInt64NumberOrNull and read with
        // readInt64, so the session_id key uses this same helper pair in both directions.
        return com.elroren.api.bamObject(
            "session_id" to com.elroren.api.bamInt64NumberOrNull(sessionId),
            "prompt" to com.elroren.api.bamValueOrNull(prompt),
            "files" to com.elroren.api.bamValueOrNull(files),
            "type" to com.elroren.api.bamValueOrNull(type)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageApiTemplateRequest? {
            if (json == null) return null
            return ImageApiTemplateRequest(
                sessionId = com.elroren.api.readInt64(json.fields["session_id"]),
                prompt = com.elroren.api.readString(json.fields["prompt"]),
                files = com.elroren.api.readList(json.fields["files"]) { com.elroren.api.readObject(it) { v -> CommonFile.fromJson(v) } },
                type = com.elroren.api.readString(json.fields["type"])
            )
        }
    }
}
