/*
 * Describes a request for the all-round audio video call: a list of URLs plus a description.
 * toJson writes them under url_list and desc, and fromJson reads them back from those keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class CozeClawGatewayVideoAllRoundAudioReqPayload(
    val urlList: List<String>? = null,
    val desc: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url_list" to bamValueOrNull(urlList),
        "desc" to bamValueOrNull(desc),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoAllRoundAudioReqPayload? {
            json ?: return null
            return CozeClawGatewayVideoAllRoundAudioReqPayload(
                urlList = readList(json.fields["url_list"]) { readString(it) },
                desc = readString(json.fields["desc"]),
            )
        }
    }
}
