/*
 * Converts a file reference holding a url and a uri between a typed value and a BamValue object,
 * using the same two keys in both directions.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ShortcutCommandShortcutFileInfo(
    val url: String? = null,
    val uri: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to bamValueOrNull(url),
        "uri" to bamValueOrNull(uri),
    )

    companion object {
        // Returns null for a null object; otherwise each key is read through readString.
        fun fromJson(json: BamValue.ObjectValue?): ShortcutCommandShortcutFileInfo? {
            if (json == null) return null
            return ShortcutCommandShortcutFileInfo(
                url = json.fields["url"].readString(),
                uri = json.fields["uri"].readString(),
            )
        }
    }
}
