/*
 * Converts a tools response to and from a BamValue object: toJson writes each property under a
 * snake_case key and fromJson reads the same keys back, so renaming a key means changing it in
 * both places. Project type entries are decoded one object at a time through
 * AgentProjectTypeTools.fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentGetToolsResponse(
    val projectTypes: List<AgentProjectTypeTools>? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * The code property is held as a String, but toJson writes it with bamInt64NumberOrNull and
     * fromJson reads it with readInt64, so it crosses the wire as a 64-bit number.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_types" to bamValueOrNull(projectTypes),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentGetToolsResponse? {
            if (json == null) {
                return null
            }

            return AgentGetToolsResponse(
                projectTypes = readList(json.fields["project_types"], { readObject(it) { item -> AgentProjectTypeTools.fromJson(item) } }),
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
