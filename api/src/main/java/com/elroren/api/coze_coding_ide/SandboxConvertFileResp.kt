/*
 * Holds a sandbox file conversion result (a byte body, a numeric code and a message) and maps it
 * to and from a BAM object under the keys body, code and msg.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * The generated equals compares the ByteArray body by reference, so equal bytes held in separate
 * arrays make two instances unequal.
 */
data class SandboxConvertFileResp(
    val body: ByteArray? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "body" to bamValueOrNull(body),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxConvertFileResp? =
            json?.let {
                SandboxConvertFileResp(
                    body = readBinary(it.fields["body"]),
                    code = readDouble(it.fields["code"]),
                    msg = readString(it.fields["msg"]),
                )
            }
    }
}
