/*
 * Holds the reply to a folder archive request: a numeric code, a message and a
 * FileFolderArchiveTask payload, serialized to and from Bam JSON with matching keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class FileCreateFolderArchiveResponse(
    public val code: kotlin.Double? = null,
    public val msg: String? = null,
    public val `data`: FileFolderArchiveTask? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull(),
            "data" to data.bamValueOrNull()
        )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FileCreateFolderArchiveResponse? =
            json?.let {
                // data is parsed through readObject with FileFolderArchiveTask.fromJson. A null
                // json returns null, and any missing key leaves its field null.
                FileCreateFolderArchiveResponse(
                    code = it.fields["code"].readDouble(),
                    msg = it.fields["msg"].readString(),
                    `data` = it.fields["data"].readObject(FileFolderArchiveTask::fromJson)
                )
            }
    }
}
