/*
 * Wraps the reply to an enqueue call, QueueEnqueueMessageData under "Data" plus code and msg, and
 * converts it to and from a BAM object.
 */
package com.elroren.api.build_agent_api

data class QueueEnqueueMessageResponse(
    val data: QueueEnqueueMessageData? = null,
    val code: String? = null,
    val msg: String? = null,
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
        "Data" to com.elroren.api.bamValueOrNull(data),
        "code" to com.elroren.api.bamInt64NumberOrNull(code),
        "msg" to com.elroren.api.bamValueOrNull(msg),
    )

    companion object {
        // A null object gives null. code is read with readInt64 into a String property, mirroring
        // bamInt64NumberOrNull in toJson, so the two sides must change together.
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): QueueEnqueueMessageResponse? = json?.let {
            QueueEnqueueMessageResponse(
                data = com.elroren.api.readObject(it.fields["Data"]) { value -> QueueEnqueueMessageData.fromJson(value) },
                code = com.elroren.api.readInt64(it.fields["code"]),
                msg = com.elroren.api.readString(it.fields["msg"]),
            )
        }
    }
}
