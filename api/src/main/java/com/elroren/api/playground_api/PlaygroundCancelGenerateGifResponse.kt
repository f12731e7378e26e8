/*
 * Maps a response made of a code and a message between this data class and a BamValue object, with
 * toJson and the companion fromJson using the same keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PlaygroundCancelGenerateGifResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is a String yet is written with bamInt64NumberOrNull, and fromJson pairs it with
     * readInt64, so change both sides together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundCancelGenerateGifResponse? = json?.let {
            PlaygroundCancelGenerateGifResponse(
                code = it.fields["code"].readInt64(),
                msg = it.fields["msg"].readString(),
            )
        }
    }
}
