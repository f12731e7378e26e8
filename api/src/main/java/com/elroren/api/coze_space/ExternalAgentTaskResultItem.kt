/*
 * Holds a single link string for one task result, written to and read from a BAM object under the
 * link key; ExternalAgentTaskResult builds its results list from these.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ExternalAgentTaskResultItem(
    val link: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "link" to bamValueOrNull(link),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExternalAgentTaskResultItem? {
            // A null object gives null, not an item with a null link.
            if (json == null) return null
            return ExternalAgentTaskResultItem(
                link = json.fields["link"].readString(),
            )
        }
    }
}
