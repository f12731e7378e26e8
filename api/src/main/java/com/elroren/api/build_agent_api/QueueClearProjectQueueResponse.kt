/*
 * Converts a nested QueueProjectQueueData plus a code and a message to and from a BamValue object.
 * Decoding hands the Data object to QueueProjectQueueData.fromJson, so that type reads its own
 * fields.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class QueueClearProjectQueueResponse(
    val data: QueueProjectQueueData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * The keys mix casing: Data is capitalized while code and msg are lowercase. code is held as
     * text in Kotlin but written through bamInt64NumberOrNull and read back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "Data" to bamValueOrNull(data),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): QueueClearProjectQueueResponse? =
            json?.let {
                QueueClearProjectQueueResponse(
                    data = it.fields["Data"].readObject { value -> QueueProjectQueueData.fromJson(value) },
                    code = it.fields["code"].readInt64(),
                    msg = it.fields["msg"].readString(),
                )
            }
    }
}
