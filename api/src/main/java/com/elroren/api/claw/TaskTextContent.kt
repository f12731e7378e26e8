/*
 * Holds optional task text and maps it to and from a BAM object under "content", so both
 * directions must use that key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TaskTextContent(
    val content: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to bamValueOrNull(content),
    )

    companion object {
        // A null object maps to null instead of to a TaskTextContent with null content.
        fun fromJson(json: BamValue.ObjectValue?): TaskTextContent? = json?.let {
            TaskTextContent(
                content = it.fields["content"].readString(),
            )
        }
    }
}
