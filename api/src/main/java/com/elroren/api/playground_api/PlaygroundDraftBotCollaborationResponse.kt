/*
 * Wraps a collaboration result as data, code and msg, and converts it to and from a JSON object.
 * toJson hands the nested data to that type's own serializer. fromJson passes the data key to
 * PlaygroundDraftBotCollaborationData.fromJson through readObject.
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

public data class PlaygroundDraftBotCollaborationResponse(
    val data: PlaygroundDraftBotCollaborationData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is kept as a String but is written with bamInt64NumberOrNull and read with readInt64,
     * so in JSON it is an integer number, not text.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PlaygroundDraftBotCollaborationResponse? =
            json?.let {
                PlaygroundDraftBotCollaborationResponse(
                    data = it.fields["data"].readObject { value -> PlaygroundDraftBotCollaborationData.fromJson(value) },
                    code = it.fields["code"].readInt64(),
                    msg = it.fields["msg"].readString(),
                )
            }
    }
}
