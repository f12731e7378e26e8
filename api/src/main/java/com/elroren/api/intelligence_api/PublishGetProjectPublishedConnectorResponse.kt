/*
 * Response to the published-connector query: a list of CommonStructConnectorInfo entries plus a
 * code and a message. It converts to and from a BamValue object.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublishGetProjectPublishedConnectorResponse(
    val data: List<CommonStructConnectorInfo>? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublishGetProjectPublishedConnectorResponse? = json?.let {
            PublishGetProjectPublishedConnectorResponse(
                data = readList(it.fields["data"]) { item -> readObject(item, { value -> CommonStructConnectorInfo.fromJson(value) }) },
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
