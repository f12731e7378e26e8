/*
 * Converts one optional link URL to and from a BamValue object stored under the key "url", so both
 * methods below must use that same key.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 链接信息
 * @param url 链接信息
 */
data class AgentLinkInfo(
    val url: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("url" to url.bamValueOrNull())

    companion object {
        // A null object yields null, not an empty link.
        fun fromJson(json: BamValue.ObjectValue?): AgentLinkInfo? = json?.let {
            AgentLinkInfo(
                url = it.fields["url"].readString(),
            )
        }
    }
}
