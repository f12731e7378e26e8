/*
 * Carries the generation-count result together with a status code and message, converting them to
 * and from a BamValue object. The nested "data" object is parsed by
 * PlaygroundGetGenPicTimesData.fromJson.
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

data class PlaygroundGetGenPicTimesResponse(
    val data: PlaygroundGetGenPicTimesData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetGenPicTimesResponse? {
            // A null object yields null, and each of the three fields is read independently of the
            // others.
            if (json == null) return null
            return PlaygroundGetGenPicTimesResponse(
                data = json.fields["data"].readObject { item -> PlaygroundGetGenPicTimesData.fromJson(item) },
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
