/*
 * Holds the outcome of a sandbox file conversion: payload bytes with Content-Type and
 * Content-Disposition strings, plus a numeric code and message. toJson and fromJson use the same
 * five keys, so an object written by one reads back field for field through the other.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SandboxConvertFileResp(
    val contentType: String? = null,
    val contentDisposition: String? = null,
    val body: ByteArray? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * The two header fields keep their hyphenated, capitalised key names, unlike the lowercase
     * body, code and msg keys.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Content-Type" to bamValueOrNull(contentType),
        "Content-Disposition" to bamValueOrNull(contentDisposition),
        "body" to bamValueOrNull(body),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
    companion object { fun fromJson(json: BamValue.ObjectValue?): SandboxConvertFileResp? = json?.let { SandboxConvertFileResp(contentType = readString(it.fields["Content-Type"]), contentDisposition = readString(it.fields["Content-Disposition"]), body = readBinary(it.fields["body"]), code = readDouble(it.fields["code"]), msg = readString(it.fields["msg"])) } }
}
