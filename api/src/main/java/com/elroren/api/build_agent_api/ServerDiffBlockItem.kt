/*
 * Converts one diff block, the content before and after a change, between a BamValue object and a
 * data class, reading and writing old_content and new_content as strings.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ServerDiffBlockItem(
    val oldContent: String? = null,
    val newContent: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "old_content" to bamValueOrNull(this.oldContent),
        "new_content" to bamValueOrNull(this.newContent),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerDiffBlockItem? {
            // Null input gives a null block rather than one with both contents null.
            if (json == null) return null
            return ServerDiffBlockItem(
                oldContent = json.fields["old_content"].readString(),
                newContent = json.fields["new_content"].readString(),
            )
        }
    }
}
