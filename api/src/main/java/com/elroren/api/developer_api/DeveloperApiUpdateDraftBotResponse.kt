/*
 * Holds the response to a draft bot update: a code, a message and a nested data payload. It maps
 * these to and from a Bam JSON object under the keys code, msg and data.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

// 响应
data class DeveloperApiUpdateDraftBotResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiUpdateDraftBotData? = null,
) : BamJsonSerializable {

    /**
     * code is written with the Int64 number helper rather than bamValueOrNull, and fromJson reads
     * it back with readInt64 to match.
     */
    override fun toJson() = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // Yields null for a null json. The data payload is decoded only through readObject into
        // DeveloperApiUpdateDraftBotData.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            DeveloperApiUpdateDraftBotResponse(
                code = it.fields["code"].readInt64(),
                msg = it.fields["msg"].readString(),
                data = it.fields["data"].readObject { obj ->
                    com.elroren.api.developer_api.DeveloperApiUpdateDraftBotData.fromJson(obj)
                },
            )
        }
    }
}
