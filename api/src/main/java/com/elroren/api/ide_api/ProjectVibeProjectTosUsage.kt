/*
 * Models a usage report with an optional summary and an optional list of per-project items, and
 * converts it to and from a BamValue object, with each nested part parsed by its own class's
 * fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ProjectVibeProjectTosUsage(
    val summary: ProjectVibeProjectTosUsageSummary? = null,
    val items: List<ProjectVibeProjectTosUsageItem>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "summary" to summary.bamValueOrNull(),
        "items" to items.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectVibeProjectTosUsage? {
            // A null object yields a null report rather than one with empty fields.
            if (json == null) return null
            return ProjectVibeProjectTosUsage(
                summary = json.fields["summary"].readObject { ProjectVibeProjectTosUsageSummary.fromJson(it) },
                items = json.fields["items"].readList { value ->
                    value.readObject { ProjectVibeProjectTosUsageItem.fromJson(it) }
                },
            )
        }
    }
}
