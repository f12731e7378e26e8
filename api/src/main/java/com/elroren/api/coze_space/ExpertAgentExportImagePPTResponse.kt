/*
 * Holds the response to an image PPT export, with a code, a message and optional file data, and
 * converts it to and from a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ExpertAgentExportImagePPTResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ExpertAgentExportPPTAgentFileData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentExportImagePPTResponse? {
            // A null input object yields a null response.
            if (json == null) {
                return null
            }
            return ExpertAgentExportImagePPTResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { nestedJson -> ExpertAgentExportPPTAgentFileData.fromJson(nestedJson) },
            )
        }
    }
}
