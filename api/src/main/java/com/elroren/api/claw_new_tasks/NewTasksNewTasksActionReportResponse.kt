/*
 * Decodes and encodes the server's reply to an action report, a numeric status code and a message,
 * under the keys code and msg.
 */
package com.elroren.api.claw_new_tasks

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class NewTasksNewTasksActionReportResponse(
    // 状态码
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NewTasksNewTasksActionReportResponse? {
            if (json == null) return null
            return NewTasksNewTasksActionReportResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
}
