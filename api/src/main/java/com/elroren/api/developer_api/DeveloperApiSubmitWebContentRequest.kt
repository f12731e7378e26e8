/*
 * Holds a web-content submission, an id and its content, and maps it to and from a BamValue
 * object; webId is stored under the snake_case key web_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiSubmitWebContentRequest(
    val webId: String? = null,
    val content: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "web_id" to webId.bamValueOrNull(),
            "content" to content.bamValueOrNull(),
        )

    companion object {
        // Gives null only when json is null; otherwise it builds a request from the web_id and
        // content keys.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSubmitWebContentRequest? =
            json?.let {
                DeveloperApiSubmitWebContentRequest(
                    webId = it.fields["web_id"].readString(),
                    content = it.fields["content"].readString(),
                )
            }
    }
}
