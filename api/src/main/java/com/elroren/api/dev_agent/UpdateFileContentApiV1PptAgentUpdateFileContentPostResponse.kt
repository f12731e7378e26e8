/*
 * Models the response for a file-content update: a nested data object plus code and msg, converted
 * to and from a JSON object. toJson and fromJson use the same three keys.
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

public data class UpdateFileContentApiV1PptAgentUpdateFileContentPostResponse(
    val data: OpenapiUpdateFileContentData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): UpdateFileContentApiV1PptAgentUpdateFileContentPostResponse? =
            json?.let {
                UpdateFileContentApiV1PptAgentUpdateFileContentPostResponse(
                    data = json.fields["data"].readObject { value -> OpenapiUpdateFileContentData.fromJson(value) },
                    code = json.fields["code"].readInt64(),
                    msg = json.fields["msg"].readString(),
                )
            }
    }
}
