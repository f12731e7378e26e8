/*
 * Wraps the HTML height fix reply: a status code, a message and a nested
 * ExpertAgentGetHtmlHeightFixData payload, each under its own key; fromJson hands the "data"
 * object to the payload type's own fromJson.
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

data class ExpertAgentGetHtmlHeightFixResponse(

    // 64-bit integer carried as a string
    val code: String? = null,

    val msg: String? = null,

    val data: ExpertAgentGetHtmlHeightFixData? = null,

    ) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }


    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentGetHtmlHeightFixResponse? {
    // Null input yields null.
    json ?: return null

    return ExpertAgentGetHtmlHeightFixResponse(
        code = json.fields["code"].readInt64(),
        msg = json.fields["msg"].readString(),
        data = json.fields["data"].readObject { value ->
            ExpertAgentGetHtmlHeightFixData.fromJson(value)
        },
    )
}
    }
}
