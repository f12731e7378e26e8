/*
 * Reply to a version switch, holding only a status code and a message.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PlaygroundSwitchAgentVersionResponse(
    val code: String? = null,
    val msg: String? = null,
) :
    BamJsonSerializable {
    /**
     * code is kept as a string but serialized through the Int64 number helper, matching how
     * fromJson reads it with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null object gives a null response.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSwitchAgentVersionResponse? = json?.let { PlaygroundSwitchAgentVersionResponse(
            code = readInt64(json.fields["code"]),
            msg = readString(json.fields["msg"]),
        ) }
    }
    }
