/*
 * Models the reply to a message edit: a QueueProjectQueueData payload plus code and msg fields,
 * converted to and from a BAM object.
 */
package com.elroren.api.build_agent_api

data class QueueEditQueueMessageResponse(
    val data: QueueProjectQueueData? = null,
    val code: String? = null,
    val msg: String? = null,
) : com.elroren.api.BamJsonSerializable {
    /**
     * The payload goes under the capitalised key "Data", while code and msg are lower-case.
     * Although code is held as a String, it goes through the Int64 helper here, and readInt64
     * reads it in fromJson.
     */
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
        "Data" to com.elroren.api.bamValueOrNull(data),
        "code" to com.elroren.api.bamInt64NumberOrNull(code),
        "msg" to com.elroren.api.bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): QueueEditQueueMessageResponse? = json?.let {
            QueueEditQueueMessageResponse(
                data = com.elroren.api.readObject(it.fields["Data"]) { value -> QueueProjectQueueData.fromJson(value) },
                code = com.elroren.api.readInt64(it.fields["code"]),
                msg = com.elroren.api.readString(it.fields["msg"]),
            )
        }
    }
}
