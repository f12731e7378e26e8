/*
 * Models the response envelope of the update-file-content call, pairing a nested
 * OpenapiUpdateFileContentData payload with code and msg. toJson writes the three fields under
 * "data", "code" and "msg". fromJson reads the same keys and passes the nested object to
 * OpenapiUpdateFileContentData.fromJson through readObject.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ClawUpdateFileContentApiV1PptAgentClawUpdateFileContentPostResponse2(
    val data: OpenapiUpdateFileContentData? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data.let { it }),
        "code" to bamInt64NumberOrNull(code.let { it }),
        "msg" to bamValueOrNull(msg.let { it })
    )

    companion object {
        // A null json returns null. Each field is read on its own, and the let { it } calls pass
        // the values through unchanged.
        fun fromJson(json: BamValue.ObjectValue?): ClawUpdateFileContentApiV1PptAgentClawUpdateFileContentPostResponse2? = json?.let {
            ClawUpdateFileContentApiV1PptAgentClawUpdateFileContentPostResponse2(
                data = readObject(it.fields["data"]) { value -> OpenapiUpdateFileContentData.fromJson(value) }.let { it },
                code = readInt64(it.fields["code"]).let { it },
                msg = readString(it.fields["msg"]).let { it }
            )
        }
    }
}
