/*
 * Holds the reply to a multi-commit screenshot request: a url_map of raw BamValue entries, a
 * numeric code and a message. toJson and fromJson must use the same three key strings so that a
 * value written out can be read back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class ProjectGetCommitScreenshotRPCResponse(
    val urlMap: Map<String, BamValue>? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url_map" to bamValueOrNull(urlMap),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // A null object gives null. The url_map entries stay as unparsed BamValue values, so
        // callers must read each entry themselves.
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetCommitScreenshotRPCResponse? = json?.let {
            ProjectGetCommitScreenshotRPCResponse(
                urlMap = readJsonObject(it.fields["url_map"]),
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
