/*
 * Converts a user message event, made of content parts, skill references and plugin references, to
 * and from a BamValue object. Each list element is built by its own type's fromJson, so those
 * nested classes decide how their fields are read.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class EventUserMessageEvent(
    val content: List<EventContentPart>? = null,
    val skills: List<EventSkillReference>? = null,
    val plugins: List<EventPluginReference>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to bamValueOrNull(content),
        "skills" to bamValueOrNull(skills),
        "plugins" to bamValueOrNull(plugins),
    )

    companion object {
        // Each of the three lists is read element by element, with readObject passing each element
        // to the matching fromJson.
        fun fromJson(json: BamValue.ObjectValue?): EventUserMessageEvent? = if (json == null) null else EventUserMessageEvent(
            content = readList(json.fields["content"]) { readObject(it) { obj -> EventContentPart.fromJson(obj) } },
            skills = readList(json.fields["skills"]) { readObject(it) { obj -> EventSkillReference.fromJson(obj) } },
            plugins = readList(json.fields["plugins"]) { readObject(it) { obj -> EventPluginReference.fromJson(obj) } },
        )
    }
}
