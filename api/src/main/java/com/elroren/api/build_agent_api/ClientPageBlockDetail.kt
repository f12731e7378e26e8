/*
 * Carries a page's id and title, which toJson writes under "page_id" and "page_title" and fromJson
 * reads back from those same keys.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ClientPageBlockDetail(
    val pageId: String? = null,
    val pageTitle: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "page_id" to bamValueOrNull(pageId),
        "page_title" to bamValueOrNull(pageTitle)
    )

    companion object {
        // Returns null when the passed object is null; otherwise a detail is built from the two
        // keys.
        fun fromJson(json: BamValue.ObjectValue?): ClientPageBlockDetail? = json?.let {
            ClientPageBlockDetail(
                pageId = readString(it.fields["page_id"]),
                pageTitle = readString(it.fields["page_title"])
            )
        }
    }
}
