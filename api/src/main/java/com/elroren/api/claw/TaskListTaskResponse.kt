/*
 * Converts a reply made of nested data, a numeric code and a message to and from a JSON object
 * under the keys data, code and msg.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class TaskListTaskResponse(
    public val data: TaskListTaskData? = null,
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
    public companion object {
        // Null input yields null.
        public fun fromJson(json: BamValue.ObjectValue?): TaskListTaskResponse? = json?.let {
            TaskListTaskResponse(
                data = readObject(it.fields["data"]) { itValue -> TaskListTaskData.fromJson(itValue) },
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
