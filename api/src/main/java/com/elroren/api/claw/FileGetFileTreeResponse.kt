/*
 * Wraps a file tree reply in code, msg and data fields, with data nested as a FileGetFileTreeData.
 * One fromJson call parses the whole reply by descending into the payload and its tree nodes.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class FileGetFileTreeResponse(
    public val code: Double? = null,
    public val msg: String? = null,
    public val data: FileGetFileTreeData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FileGetFileTreeResponse? = json?.let {
            FileGetFileTreeResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> FileGetFileTreeData.fromJson(value) },
            )
        }
    }
}
