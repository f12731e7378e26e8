/*
 * Holds the reply to a hot-query request, pairing a code and a message with a
 * TaskGetHotQueryResponseData payload, and maps it to and from a BamValue object under the keys
 * code, msg and data.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class TaskGetHotQueryResponse(

    val code: String? = null,

    val msg: String? = null,

    val data: TaskGetHotQueryResponseData? = null

) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
            "data" to data.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskGetHotQueryResponse? {
            if (json == null) return null
            // Each field is read on its own, so a reply without "data" still gives an object whose
            // data is null. The nested object is decoded by TaskGetHotQueryResponseData.fromJson.
            return TaskGetHotQueryResponse(
                code = json.fields["code"]?.readInt64(),
                msg = json.fields["msg"]?.readString(),
                data = json.fields["data"]?.readObject { TaskGetHotQueryResponseData.fromJson(it) }
            )
        }
    }
}
