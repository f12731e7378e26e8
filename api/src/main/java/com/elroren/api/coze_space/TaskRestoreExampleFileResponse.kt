/*
 * Models the reply to restoring an example file: an optional code, message and nested
 * TaskRestoreExampleFileData. It converts to and from a BamValue object under the keys code, msg
 * and data.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readInt64
import com.elroren.api.readString

data class TaskRestoreExampleFileResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: TaskRestoreExampleFileData? = null
) : BamJsonSerializable {
    /**
     * The String code is written through bamInt64NumberOrNull and read back with readInt64, so
     * both sides must change together if its wire form changes.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskRestoreExampleFileResponse? {
            val values = json ?: return null
            return TaskRestoreExampleFileResponse(
                readInt64(values.fields["code"]),
                readString(values.fields["msg"]),
                readObject(values.fields["data"]) { TaskRestoreExampleFileData.fromJson(it) }
            )
        }
    }
}
