/*
 * Holds two chat display settings, a fold flag and a load-more count, and maps them to and from a
 * BamValue object under the snake_case keys default_fold and load_more_count.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble

public data class ProjectChatMessageDisplay(
    public val defaultFold: Boolean? = null,
    public val loadMoreCount: Double? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "default_fold" to bamValueOrNull(this.defaultFold),
        "load_more_count" to bamValueOrNull(this.loadMoreCount)
    )

    public companion object {
        // These key strings match the ones written in toJson, so output from toJson is read back
        // from the same keys.
        public fun fromJson(json: BamValue.ObjectValue?): ProjectChatMessageDisplay? {
            if (json == null) return null
            return ProjectChatMessageDisplay(
                defaultFold = readBoolean(json.fields["default_fold"]),
                loadMoreCount = readDouble(json.fields["load_more_count"])
            )
        }
    }
}
