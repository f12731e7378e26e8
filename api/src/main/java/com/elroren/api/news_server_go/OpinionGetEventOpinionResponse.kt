/*
 * Carries the reply to an event opinion query and converts it to and from BamValue trees. It holds
 * a status code, a message and a list of OpinionOpinion objects. Decoding is nested, so each list
 * element is handed on to OpinionOpinion.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpinionGetEventOpinionResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: List<OpinionOpinion>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpinionGetEventOpinionResponse? =
            json?.let {
                OpinionGetEventOpinionResponse(
                    code = readDouble(json.fields["code"]),
                    message = readString(json.fields["message"]),
                    data = readList(json.fields["data"]) { item -> readObject(item) { OpinionOpinion.fromJson(it) } },
                )
            }
    }
}
