/*
 * Holds a document result made of a title and three lists (sections, references and polishing
 * infos), converted to and from a BamValue object. fromJson rebuilds every list element through
 * that element type's own fromJson, while toJson passes each whole list to bamValueOrNull. The
 * keys written and read must match for a value to round-trip.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentDocResult(
    val title: String? = null,
    val sections: List<AgentSection>? = null,
    val references: List<AgentReference>? = null,
    val polishingInfos: List<AgentPolishingInfo>? = null
) : BamJsonSerializable {
        /**
         * polishingInfos is written under the snake_case key polishing_infos, the same key
         * fromJson reads back.
         */
        override fun toJson(): BamValue.ObjectValue = bamObject(
        "title" to title.bamValueOrNull(),
        "sections" to sections.bamValueOrNull(),
        "references" to references.bamValueOrNull(),
        "polishing_infos" to polishingInfos.bamValueOrNull()
    )

    companion object {
                // For each list, readList runs a lambda per element that unwraps the item with
                // readObject and hands it to the element type's fromJson. A null input object
                // gives null, not an empty result.
                fun fromJson(json: BamValue.ObjectValue?): AgentDocResult? {
            if (json == null) return null
            return AgentDocResult(
                title = json.fields["title"].readString(),
            sections = json.fields["sections"].readList { value -> value.readObject { AgentSection.fromJson(it) } },
            references = json.fields["references"].readList { value -> value.readObject { AgentReference.fromJson(it) } },
            polishingInfos = json.fields["polishing_infos"].readList { value -> value.readObject { AgentPolishingInfo.fromJson(it) } }
            )
        }

    }

}
