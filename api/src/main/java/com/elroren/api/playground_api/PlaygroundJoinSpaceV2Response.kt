/*
 * Holds the reply to a join-space call: a code, a message and a nested PlaygroundJoinSpaceData
 * payload. toJson and fromJson map these to the same three keys.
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

data class PlaygroundJoinSpaceV2Response(
    val code: String? = null,
    val msg: String? = null,
    val data: PlaygroundJoinSpaceData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
            "Data" to data.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundJoinSpaceV2Response? {
            if (json == null) return null
            return PlaygroundJoinSpaceV2Response(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["Data"].readObject { PlaygroundJoinSpaceData.fromJson(it) },
            )
        }
    }
}
