/*
 * Maps a model replacement reply, a code and a message, to and from a BamValue object under the
 * keys code and msg.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ModelSaveModelReplacementResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelSaveModelReplacementResponse? {
            if (json == null) return null
            return ModelSaveModelReplacementResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
