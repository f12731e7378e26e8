/*
 * Models the subpage-URIs response envelope of data, code and msg. fromJson decodes the nested
 * data object by delegating to OpenapiSubpageUrisData.fromJson. toJson writes the three keys back
 * under the same names.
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

data class GetSubpageUrisApiV1PptAgentTaskIdSubpageUrisGetResponse2 (
    val data: OpenapiSubpageUrisData? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetSubpageUrisApiV1PptAgentTaskIdSubpageUrisGetResponse2? {
            if (json == null) return null
            return GetSubpageUrisApiV1PptAgentTaskIdSubpageUrisGetResponse2(
                data = readObject(json.fields["data"]) {
                    OpenapiSubpageUrisData.fromJson(it)
                },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
}
