/*
 * Models the reply to a task file upload: a code, a message and an optional TaskUploadFileData
 * payload, each stored under the key of the same name.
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

data class TaskUploadTaskFileResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: TaskUploadFileData? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskUploadTaskFileResponse? = if (json == null) null else TaskUploadTaskFileResponse(
            code = json.fields["code"].readInt64(),
            msg = json.fields["msg"].readString(),
            data = json.fields["data"].readObject { value -> TaskUploadFileData.fromJson(value) },
        )
    }
}
