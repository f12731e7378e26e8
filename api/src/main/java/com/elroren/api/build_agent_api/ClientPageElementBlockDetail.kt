/*
 * Describes an element on a page by its code, its page id and a path of ClientPagePathInfo steps,
 * converting all three to and from a BAM object.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ClientPageElementBlockDetail(
    val code: String? = null,
    val path: List<ClientPagePathInfo>? = null,
    val pageId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "path" to bamValueOrNull(path),
        "page_id" to bamValueOrNull(pageId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ClientPageElementBlockDetail? = json?.let {
            ClientPageElementBlockDetail(
                code = readString(it.fields["code"]),
                path = readList(it.fields["path"]) { item -> readObject(item, ClientPagePathInfo.Companion::fromJson) },
                pageId = readString(it.fields["page_id"])
            )
        }
    }
}
