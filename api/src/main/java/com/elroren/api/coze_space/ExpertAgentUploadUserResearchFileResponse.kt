/*
 * Wraps the reply to a user research file upload: a code, a message and an optional
 * ExpertAgentUploadUserResearchFileData payload. The payload sits as a nested object under the
 * data key, and decoding hands it to that class's own fromJson.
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

data class ExpertAgentUploadUserResearchFileResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ExpertAgentUploadUserResearchFileData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // A null object gives null, and a data key holding no object is left to readObject to
        // resolve.
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentUploadUserResearchFileResponse? =
            json?.let {
                ExpertAgentUploadUserResearchFileResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { next -> ExpertAgentUploadUserResearchFileData.fromJson(next) },
            )
            }
    }
}
