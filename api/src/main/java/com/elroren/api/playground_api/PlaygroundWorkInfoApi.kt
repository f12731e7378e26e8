/*
 * Holds an optional suggested reply and maps it to and from a Bam object under the key
 * suggest_reply.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundWorkInfoApi(
    val suggestReply: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "suggest_reply" to suggestReply.bamValueOrNull(),
    )

    companion object {
        // A null json yields null rather than an instance whose field is null.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundWorkInfoApi? = json?.let {
            PlaygroundWorkInfoApi(
                suggestReply = it.fields["suggest_reply"].readString(),
            )
        }
    }
}
