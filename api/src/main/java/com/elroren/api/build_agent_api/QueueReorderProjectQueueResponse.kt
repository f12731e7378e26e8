/*
 * Wraps the reply to a queue reorder as a BAM JSON object. It holds a QueueProjectQueueData
 * payload under the capitalised "Data" key, plus a code and a msg. fromJson rebuilds the payload
 * through QueueProjectQueueData.fromJson and returns null for a null object.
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

public data class QueueReorderProjectQueueResponse(
    public val data: QueueProjectQueueData? = null,
    public val code: String? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "Data" to data.bamValueOrNull(),
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): QueueReorderProjectQueueResponse? {
            if (json == null) return null
            return QueueReorderProjectQueueResponse(
                data = json.fields["Data"].readObject { QueueProjectQueueData.fromJson(it) },
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
