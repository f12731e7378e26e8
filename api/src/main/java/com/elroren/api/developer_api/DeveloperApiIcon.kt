/*
 * Holds an icon's url and uri strings and maps them to and from a BamValue object under keys of
 * the same names.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiIcon(
    val url: String? = null,
    val uri: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to bamValueOrNull(url),
        "uri" to bamValueOrNull(uri),
    )

    companion object {
        // Null input gives null; both fields are read independently by key, and the constructor
        // accepts either one alone.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiIcon? {
            if (json == null) return null
            return DeveloperApiIcon(
                url = readString(json.fields["url"]),
                uri = readString(json.fields["uri"]),
            )
        }
    }
}
