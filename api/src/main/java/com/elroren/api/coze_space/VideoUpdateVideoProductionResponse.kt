/*
 * Maps the result of a video production update, a code and a message, between its Kotlin form and
 * a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class VideoUpdateVideoProductionResponse(val code: String? = null, val msg: String? = null) :
    BamJsonSerializable {
    /**
     * The code property is a String, yet it is written with bamInt64NumberOrNull and read back
     * with readInt64, so any change to its type must touch both methods together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoUpdateVideoProductionResponse? = json?.let {
            VideoUpdateVideoProductionResponse(
            code = readInt64(it.fields["code"]),
            msg = readString(it.fields["msg"]),
        )
        }
    }
}
