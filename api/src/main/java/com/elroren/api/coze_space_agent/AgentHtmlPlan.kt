/*
 * Holds a list of design items and converts it to and from a BamValue object under the key
 * design_info, so fromJson reads the same key that toJson writes.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class AgentHtmlPlan(
    val designInfo: List<AgentDesignItem>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "design_info" to bamValueOrNull(designInfo),
    )

    public companion object {
        // A null object yields null; otherwise each list element is decoded as an object through
        // AgentDesignItem.fromJson.
        public fun fromJson(json: BamValue.ObjectValue?): AgentHtmlPlan? = json?.let { obj ->
            AgentHtmlPlan(
                designInfo = readList(obj.fields["design_info"]) { readObject(it) { value -> AgentDesignItem.fromJson(value) } },
            )
        }
    }
}
