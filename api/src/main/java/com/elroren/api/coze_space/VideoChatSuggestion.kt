/*
 * Converts a suggestion with one optional text field to and from a BamValue object: toJson writes
 * it under the "text" key and fromJson reads the same key back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoChatSuggestion(
    val text: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "text" to bamValueOrNull(this.text)
    )

    companion object {
        // A null object returns null rather than a suggestion whose text is null.
        fun fromJson(json: BamValue.ObjectValue?): VideoChatSuggestion? {
            if (json == null) return null
            return VideoChatSuggestion(
                text = readString(json.fields["text"])
            )
        }
    }
}
