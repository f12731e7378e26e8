/*
 * Converts an extend-shot response to and from a Bam JSON object. wf_resp_payload is carried as a
 * plain string and is not parsed further. The keys written by toJson match those read by fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class VideoExtendShotResponse(
    val code: String? = null,
    val msg: String? = null,
    val wfRespPayload: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // code is a String property but is written with bamInt64NumberOrNull and read with
        // readInt64. Its wire form therefore follows the int64 helpers rather than the string
        // ones.
        return bamObject(
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
            "wf_resp_payload" to wfRespPayload.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoExtendShotResponse? {
            if (json == null) return null
            return VideoExtendShotResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                wfRespPayload = json.fields["wf_resp_payload"].readString()
            )
        }
    }
}
