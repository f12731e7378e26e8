/*
 * Maps a response envelope (a PlaygroundVolcanoUserManageInfo payload, a code and a msg) to and
 * from BamValue objects. toJson and the companion fromJson use the same three keys, so renaming a
 * key on one side alone breaks round trips.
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

data class PlaygroundGetVolcanoUserManageInfoResponse(
    val data: PlaygroundVolcanoUserManageInfo? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * code is written with bamInt64NumberOrNull, not the plain helper used for msg. fromJson reads
     * it back with readInt64, so these two calls must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // A null object gives a null response, not one with all-null fields. The nested data
        // object is parsed by PlaygroundVolcanoUserManageInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetVolcanoUserManageInfoResponse? = if (json == null) null else PlaygroundGetVolcanoUserManageInfoResponse(
            readObject(json.fields["data"]) { PlaygroundVolcanoUserManageInfo.fromJson(it) },
            readInt64(json.fields["code"]),
            readString(json.fields["msg"])
        )
    }
}
