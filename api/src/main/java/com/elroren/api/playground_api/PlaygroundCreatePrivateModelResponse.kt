/*
 * Maps the reply to private-model creation, which holds model info plus code and msg, to and from
 * a BamValue object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundCreatePrivateModelResponse(
    val data: PlaygroundPrivateModelInfo? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * code is a String property but goes through the int64 helper bamInt64NumberOrNull, unlike
     * msg, which uses bamValueOrNull. fromJson mirrors this with readInt64, so both directions
     * must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // A null object yields a null response rather than one with all fields unset.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundCreatePrivateModelResponse? {
            if (json == null) {
                return null
            }

            return PlaygroundCreatePrivateModelResponse(
                readObject(json.fields["data"]) { value -> PlaygroundPrivateModelInfo.fromJson(value) },
                readInt64(json.fields["code"]),
                readString(json.fields["msg"])
            )
        }
    }
}
