/*
 * Wraps an optional list of label strings for a blacklist addition and maps it to and from a JSON
 * object with the single key labels.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class LabelAddLabelBlacklistRequest(
    val labels: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "labels" to bamValueOrNull(labels)
    )

    companion object {
        // The list under labels is rebuilt element by element through readString; a null object
        // yields null rather than an empty request.
        fun fromJson(json: BamValue.ObjectValue?): LabelAddLabelBlacklistRequest? {
            json ?: return null
            return LabelAddLabelBlacklistRequest(
                readList(json.fields["labels"]) { readString(it) }
            )
        }
    }
}
