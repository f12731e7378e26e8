/*
 * Reply to a sandbox project copy, carrying only a numeric code and a message. fromJson returns
 * null when given no object; otherwise it reads each field from the key toJson writes.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SandboxCopySandboxProjectResp(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
    companion object { fun fromJson(json: BamValue.ObjectValue?): SandboxCopySandboxProjectResp? = json?.let { SandboxCopySandboxProjectResp(code = readDouble(it.fields["code"]), msg = readString(it.fields["msg"])) } }
}
