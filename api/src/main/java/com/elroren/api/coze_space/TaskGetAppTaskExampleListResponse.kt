/*
 * Carries the reply to a task example list request: a code, a message and a nested data object,
 * parsed by fromJson and rebuilt by toJson with the same keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class TaskGetAppTaskExampleListResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: TaskGetAppTaskExampleListData? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: ObjectValue?): TaskGetAppTaskExampleListResponse? =
            json?.let {
                TaskGetAppTaskExampleListResponse(
                    readInt64(it.fields["code"]),
                    readString(it.fields["msg"]),
                    readObject(it.fields["data"]) { value -> TaskGetAppTaskExampleListData.fromJson(value) },
                )
            }
    }

    override fun toJson(): ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
}
