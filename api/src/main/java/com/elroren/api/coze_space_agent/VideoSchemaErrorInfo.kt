/*
 * Carries an error code, message and hover message for a video schema and converts them to and
 * from a BAM object. toJson writes hoverMsg under "hover_msg", and fromJson reads that same key,
 * so the two stay in step.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class VideoSchemaErrorInfo(
    val code: Double? = null,
    val msg: String? = null,
    val hoverMsg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "hover_msg" to bamValueOrNull(hoverMsg)
    )
    companion object {
        // A null object gives null; each field is read on its own.
        fun fromJson(json: BamValue.ObjectValue?): VideoSchemaErrorInfo? = json?.let {
            VideoSchemaErrorInfo(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                hoverMsg = readString(it.fields["hover_msg"])
            )
        }
    }
}
