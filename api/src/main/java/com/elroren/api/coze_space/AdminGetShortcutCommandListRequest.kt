/*
 * Holds the query for an admin list of shortcut commands: an ability type, a page and a size for
 * paging, two open flags and a job id. toJson writes each property under its snake_case key, and
 * fromJson reads the same keys back, so a value comes back unchanged only while both key sets
 * match.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminGetShortcutCommandListRequest(
    val size: Double? = null,
    val abilityType: CommonAbilityType? = null,
    val page: Double? = null,
    val openPc: Boolean? = null,
    val openApp: Boolean? = null,
    val jobId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "size" to bamValueOrNull(size),
        "ability_type" to bamValueOrNull(abilityType),
        "page" to bamValueOrNull(page),
        "open_pc" to bamValueOrNull(openPc),
        "open_app" to bamValueOrNull(openApp),
        "job_id" to bamValueOrNull(jobId),
    )

    companion object {
        // Returns null only when the object itself is null. Otherwise it builds the request field
        // by field, and it hands ability_type to CommonAbilityType.fromJson instead of a plain
        // reader.
        fun fromJson(json: BamValue.ObjectValue?): AdminGetShortcutCommandListRequest? {
            if (json == null) return null
            return AdminGetShortcutCommandListRequest(
                size = readDouble(json.fields["size"]),
                abilityType = CommonAbilityType.fromJson(json.fields["ability_type"]),
                page = readDouble(json.fields["page"]),
                openPc = readBoolean(json.fields["open_pc"]),
                openApp = readBoolean(json.fields["open_app"]),
                jobId = readString(json.fields["job_id"]),
            )
        }
    }
}
