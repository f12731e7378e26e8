/*
 * Holds a list of web result details and maps it to and from a BamValue object under the webs key.
 * When reading, each element is built through ServerWebDetail.fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ServerContentWebSearchDetail(
    val webs: List<ServerWebDetail>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "webs" to bamValueOrNull(webs),
    )

    companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ServerContentWebSearchDetail? =
            json?.let {
                ServerContentWebSearchDetail(
                    readList(it.fields["webs"]) { item -> readObject(item) { value -> ServerWebDetail.fromJson(value) } },
                )
            }
    }
}
