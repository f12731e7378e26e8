/*
 * Holds an action icon's type plus its default and active forms, each given as both a url and a
 * uri. It maps to and from a JSON object whose keys are the snake_case forms of the property
 * names.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiActionIcon(
    val type: String? = null,
    val defaultUrl: String? = null,
    val activeUrl: String? = null,
    val defaultUri: String? = null,
    val activeUri: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "type" to bamValueOrNull(type),
        "default_url" to bamValueOrNull(defaultUrl),
        "active_url" to bamValueOrNull(activeUrl),
        "default_uri" to bamValueOrNull(defaultUri),
        "active_uri" to bamValueOrNull(activeUri),
    )

    companion object {
        // A null object yields null; otherwise each of the five keys that toJson writes is read
        // back with readString.
        fun fromJson(json: ObjectValue?): DeveloperApiActionIcon? {
            if (json == null) return null
            return DeveloperApiActionIcon(
                type = readString(json.fields["type"]),
                defaultUrl = readString(json.fields["default_url"]),
                activeUrl = readString(json.fields["active_url"]),
                defaultUri = readString(json.fields["default_uri"]),
                activeUri = readString(json.fields["active_uri"]),
            )
        }
    }
}
