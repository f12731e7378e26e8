/*
 * Carries an upload reply, made of a file, a numeric code and a message, between the typed class
 * and a BamValue object, and fromJson reads the same three keys that toJson writes.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SandboxUploadProjectFileResp(
    val file: SandboxFile? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file" to bamValueOrNull(file),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // Null input gives null. Otherwise the nested file field goes through readObject with
        // SandboxFile.fromJson, so that class's own parsing applies, and code is read as a Double.
        fun fromJson(json: BamValue.ObjectValue?): SandboxUploadProjectFileResp? = when (json) {
            null -> null
            else -> SandboxUploadProjectFileResp(
                file = readObject(json.fields["file"]) { SandboxFile.fromJson(it) },
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}
