/*
 * Carries an optional workflow id and plugin id, written to and read from a BamValue object under
 * the snake_case keys workflow_id and plugin_id, which must match in toJson and fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeveloperApiLayoutInfo(
    public val workflowId: String? = null,

    public val pluginId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workflow_id" to bamValueOrNull(workflowId),
        "plugin_id" to bamValueOrNull(pluginId)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiLayoutInfo? {
            if (json == null) {
                return null
            }
            // Arguments are positional, so the reads must stay in constructor order: workflow id
            // first, then plugin id.
            return DeveloperApiLayoutInfo(
                readString(json.fields["workflow_id"]),
                readString(json.fields["plugin_id"])
            )
        }
    }
}
