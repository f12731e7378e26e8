/*
 * Holds one step of an agent's step tree and converts it to and from a BAM object under snake_case
 * keys; fromJson rebuilds nested children by calling itself.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentStep(
    val id: String? = null,
    val title: String? = null,
    val status: String? = null,
    val createTime: String? = null,
    val endTime: String? = null,
    val children: List<AgentStep>? = null
) : BamJsonSerializable {
    /**
     * createTime and endTime stay strings here but are written as 64-bit numbers, matching the
     * readInt64 calls in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "title" to bamValueOrNull(title),
        "status" to bamValueOrNull(status),
        "create_time" to bamInt64NumberOrNull(createTime), "end_time" to bamInt64NumberOrNull(endTime),
        "children" to bamValueOrNull(children)
    )

    companion object {
        // A null object gives null; each element of children is read as an object and decoded by
        // this method again.
        fun fromJson(json: BamValue.ObjectValue?): AgentStep? = json?.let {
            AgentStep(readString(it.fields["id"]), readString(it.fields["title"]), readString(it.fields["status"]),
                readInt64(it.fields["create_time"]), readInt64(it.fields["end_time"]), readList(it.fields["children"]) { readObject(it) { AgentStep.fromJson(it) } })
        }
    }
}
