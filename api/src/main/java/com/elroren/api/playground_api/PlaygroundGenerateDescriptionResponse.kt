/*
 * Models the reply to a playground description request and maps it to and from a Bam JSON object:
 * toJson writes data, code and msg under fixed keys, and fromJson reads them back, handing the
 * nested data object to PlaygroundGenerateDescriptionData.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readObject
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PlaygroundGenerateDescriptionResponse(
    val data: PlaygroundGenerateDescriptionData? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * code stays a String in Kotlin, but toJson writes it through the int64 number helper and
     * fromJson reads it with readInt64, unlike msg.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGenerateDescriptionResponse? = json?.let {
            PlaygroundGenerateDescriptionResponse(
                readObject(it.fields["data"]) { PlaygroundGenerateDescriptionData.fromJson(it) },
                readInt64(it.fields["code"]),
                readString(it.fields["msg"])
            )
        }
    }
}
