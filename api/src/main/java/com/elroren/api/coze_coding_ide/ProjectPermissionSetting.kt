/*
 * Wraps an optional whitelist of strings and converts it to and from a BamValue object under the
 * single key whitelist.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class ProjectPermissionSetting(
    val whitelist: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "whitelist" to bamValueOrNull(whitelist),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectPermissionSetting? {
            json ?: return null
            return ProjectPermissionSetting(
                whitelist = readList(json.fields["whitelist"]) { readString(it) },
            )
        }
    }
}
