/*
 * Converts the reply to a task deletion between a BamValue object and two typed fields, "code" and
 * "msg", using the same keys both ways.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class TaskDeleteCozeSpaceTaskResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: ObjectValue?): TaskDeleteCozeSpaceTaskResponse? =
            json?.let {
                TaskDeleteCozeSpaceTaskResponse(
                    readInt64(it.fields["code"]),
                    readString(it.fields["msg"]),
                )
            }
    }

    override fun toJson(): ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
}
