/*
 * Carries a title, a list of sections and an is_regenerate flag, converted to and from a BamValue
 * object. It uses the same title and sections keys and element decoding as AgentDocResult and adds
 * one boolean, so both classes change together if those keys change.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentDocResumeData(
    val title: String? = null,
    val sections: List<AgentSection>? = null,
    val isRegenerate: Boolean? = null
) : BamJsonSerializable {
        override fun toJson(): BamValue.ObjectValue = bamObject(
        "title" to title.bamValueOrNull(),
        "sections" to sections.bamValueOrNull(),
        "is_regenerate" to isRegenerate.bamValueOrNull()
    )

    companion object {
                // A null object yields null. Sections are decoded element by element: readObject
                // unwraps each item and AgentSection.fromJson builds it, as in AgentDocResult.
                fun fromJson(json: BamValue.ObjectValue?): AgentDocResumeData? {
            if (json == null) return null
            return AgentDocResumeData(
                title = json.fields["title"].readString(),
            sections = json.fields["sections"].readList { value -> value.readObject { AgentSection.fromJson(it) } },
            isRegenerate = json.fields["is_regenerate"].readBoolean()
            )
        }

    }

}
