/*
 * Maps a project-type record between its snake_case JSON object form and typed Kotlin fields, each
 * of them optional. toJson writes the three keys, and fromJson reads them back, decoding every
 * element of the tools list through AgentToolItem.fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AgentProjectTypeTools(
    public val projectType: Double? = null,
    public val displayName: String? = null,
    public val tools: List<AgentToolItem>? = null,
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_type" to bamValueOrNull(projectType),
        "display_name" to bamValueOrNull(displayName),
        "tools" to bamValueOrNull(tools),
    )
    public companion object {
        // Returns null only when given no object at all. Otherwise it builds an instance from
        // whatever keys the read helpers yield.
        public fun fromJson(json: BamValue.ObjectValue?): AgentProjectTypeTools? {
            if (json == null) return null
            return AgentProjectTypeTools(
                projectType = readDouble(json.fields["project_type"]),
                displayName = readString(json.fields["display_name"]),
                tools = readList(json.fields["tools"]) { readObject(it, AgentToolItem::fromJson) },
            )
        }
    }
}
