/*
 * Pairs an optional id with a title and maps them to and from the id and title keys of a Bam JSON
 * object.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class AgentReferenceItem(
    /** 引用 ID */
    public val id: String? = null,

    /** 引用标题 */
    public val title: String? = null,
) : BamJsonSerializable {

    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "title" to bamValueOrNull(title),
    )

    public companion object {
        // Null input returns null; otherwise readString reads each property from the key that
        // toJson writes it under.
        public fun fromJson(json: BamValue.ObjectValue?): AgentReferenceItem? {
            if (json == null) return null
            return AgentReferenceItem(
                id = readString(json.fields["id"]),
                title = readString(json.fields["title"]),
            )
        }
    }
}
