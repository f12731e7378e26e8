/*
 * Reply to a lock release, giving whether the lock was released, the last writer recorded for the
 * file, and a code and message. fromJson decodes the nested last_writer object with
 * FileLockLastWriterInfo.fromJson, while toJson passes the nested value to bamValueOrNull just as
 * it does the scalar fields.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileLockReleaseFileLockResponse(
    val released: Boolean? = null,
    val lastWriter: FileLockLastWriterInfo? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "released" to bamValueOrNull(released),
        "last_writer" to bamValueOrNull(lastWriter),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileLockReleaseFileLockResponse? = json?.let {
            // code is held as a Double, so Kotlin code that checks it must compare with a Double
            // such as 0.0, not an Int literal such as 0.
            FileLockReleaseFileLockResponse(
                released = readBoolean(it.fields["released"]),
                lastWriter = readObject(it.fields["last_writer"]) { value -> FileLockLastWriterInfo.fromJson(value) },
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"])
            )
        }
    }
}
