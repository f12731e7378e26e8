/*
 * Carries a list of web ids and an include-content flag, converting them to and from a BamValue
 * object under the keys web_id and include_content.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

data class DeveloperApiQueryWebInfoRequest(
    val webId: List<String>? = null,
    val includeContent: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "web_id" to bamValueOrNull(webId),
            "include_content" to bamValueOrNull(includeContent)
        )
    }

    companion object {
        /**
         * A null object gives null. web_id is read as a list with readString applied to each
         * element, and include_content is read through readBoolean.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiQueryWebInfoRequest? = if (json == null) null else DeveloperApiQueryWebInfoRequest(
            webId = readList(json.fields["web_id"]) { readString(it) },
            includeContent = readBoolean(json.fields["include_content"])
        )
    }
}
