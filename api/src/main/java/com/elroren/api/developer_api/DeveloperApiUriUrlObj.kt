/*
 * Holds an optional uri and url pair and converts it to and from a BamValue object, with each
 * property stored under its own name as the key. fromJson returns null only for a null input;
 * otherwise each key is read with readString.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiUriUrlObj(
    val uri: String? = null,
    val url: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "uri" to uri.bamValueOrNull(),
            "url" to url.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUriUrlObj? =
            if (json == null) {
                null
            } else {
                DeveloperApiUriUrlObj(
                    uri = json.fields["uri"].readString(),
                    url = json.fields["url"].readString(),
                )
            }
    }
}
