/*
 * Wraps the reply to the user expert list call: a status code, a message and an
 * ExpertAgentGetUserExpertListResponseData payload that holds the experts. Serialization follows
 * the same shape as the HTML height fix response, with the nested "data" object decoded by the
 * payload class's fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ExpertAgentGetUserExpertListResponse(

    // 64-bit integer carried as a string
    val code: String? = null,

    val msg: String? = null,

    val data: ExpertAgentGetUserExpertListResponseData? = null,

    ) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // code goes through bamInt64NumberOrNull here and readInt64 in fromJson, unlike msg, which
        // uses the plain string helpers.
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }


    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentGetUserExpertListResponse? {
    json ?: return null

    return ExpertAgentGetUserExpertListResponse(
        code = json.fields["code"].readInt64(),
        msg = json.fields["msg"].readString(),
        data = json.fields["data"].readObject { value ->
            ExpertAgentGetUserExpertListResponseData.fromJson(value)
        },
    )
}
    }
}
