/*
 * Converts MCP tool annotations (an audience list, a priority and a last-modified string) to and
 * from a BamValue object, with toJson and fromJson sharing the keys audience, priority and
 * lastModified.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * MCP 工具特有的元数据注解。
 */
data class SessionMCPAnnotations(
    val audience: List<String>? = null,
    val priority: Double? = null,
    val lastModified: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "audience" to bamValueOrNull(audience),
            "priority" to bamValueOrNull(priority),
            "lastModified" to bamValueOrNull(lastModified)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionMCPAnnotations? {
            if (json == null) return null
            return SessionMCPAnnotations(
                audience = readList(json.fields["audience"]) { readString(it) },
                priority = readDouble(json.fields["priority"]),
                lastModified = readString(json.fields["lastModified"])
            )
        }
    }
}
