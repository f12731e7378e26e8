/*
 * Describes a tool by name and parameter list, converting to and from a BamValue object under
 * tool_name and tool_params_list. fromJson decodes each parameter entry through
 * ShortcutCommandToolParams.fromJson, and toJson writes the same two keys back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/** toolInfo */
data class ShortcutCommandToolInfo(
    /** Tool name. */
    val toolName: String? = null,
    /** Parameter list. */
    val toolParamsList: List<ShortcutCommandToolParams>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tool_name" to toolName.bamValueOrNull(),
        "tool_params_list" to toolParamsList.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ShortcutCommandToolInfo? {
            // A null object gives null, so a caller can pass an absent nested object straight
            // through.
            if (json == null) return null
            return ShortcutCommandToolInfo(
                toolName = json.fields["tool_name"].readString(),
                toolParamsList = json.fields["tool_params_list"].readList { it.readObject(ShortcutCommandToolParams::fromJson) },
            )
        }
    }
}
