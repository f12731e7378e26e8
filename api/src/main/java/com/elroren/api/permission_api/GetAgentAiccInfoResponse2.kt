/*
 * Maps a get-agent-AICC-info response to a BamValue object with code, msg and data keys and back.
 * The nested data value is built by OpenapiGetAgentAiccInfoResponseData.fromJson through
 * readObject.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All three properties default to null, so the no-argument constructor gives an empty response
 * whose fields toJson passes through bamValueOrNull.
 */
data class GetAgentAiccInfoResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiGetAgentAiccInfoResponseData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetAgentAiccInfoResponse2? {
            // A null object produces a null result.
            if (json == null) return null
            return GetAgentAiccInfoResponse2(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { OpenapiGetAgentAiccInfoResponseData.fromJson(it) }
            )
        }
    }
}
