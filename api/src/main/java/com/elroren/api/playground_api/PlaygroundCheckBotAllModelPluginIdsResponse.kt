/*
 * Maps a response holding a nested plugin-info object under the key data, together with a code and
 * a message, between this class and a BamValue object.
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

data class PlaygroundCheckBotAllModelPluginIdsResponse(
    val `data`: PlaygroundModelPluginInfo? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(`data`),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundCheckBotAllModelPluginIdsResponse? = json?.let {
            PlaygroundCheckBotAllModelPluginIdsResponse(
                `data` = it.fields["data"].readObject { obj -> PlaygroundModelPluginInfo.fromJson(obj) },
                code = it.fields["code"].readInt64(),
                msg = it.fields["msg"].readString(),
            )
        }
    }
}
