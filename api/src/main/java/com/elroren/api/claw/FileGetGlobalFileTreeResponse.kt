/*
 * Wraps a global file tree result as the optional fields code, msg and data. Each field is
 * converted to and from a BamValue object under the same key name. The nested data object is
 * handed through readObject to FileGetGlobalFileTreeData.fromJson, so its fields follow that
 * class's parsing.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileGetGlobalFileTreeResponse(val code: Double? = null, val msg: String? = null, val data: FileGetGlobalFileTreeData? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileGetGlobalFileTreeResponse? {
            // A null input yields null rather than a response with all fields empty, so callers
            // can tell an absent payload from an empty one.
            if (json == null) return null
            return FileGetGlobalFileTreeResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> FileGetGlobalFileTreeData.fromJson(value) },
            )
        }
    }
}
