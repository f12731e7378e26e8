/*
 * Models the reply to an archive-creation call: an optional task, a numeric code and a message,
 * each nullable and written to or read from a BamValue object under the same keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileDriveArchiveCreateResponse(
    val data: FileFolderArchiveTask? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // Returns null only when the whole object is null; the nested task is built by
        // FileFolderArchiveTask.fromJson through readObject.
        fun fromJson(json: BamValue.ObjectValue?): FileDriveArchiveCreateResponse? =
            json?.let {
                FileDriveArchiveCreateResponse(
                    data = readObject(it.fields["data"], FileFolderArchiveTask::fromJson),
                    code = readDouble(it.fields["code"]),
                    msg = readString(it.fields["msg"])
                )
            }
    }
}
