/*
 * Wraps an optional task start description and maps it to and from a BAM object under the key
 * "description", with fromJson reading the key toJson writes.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TaskTaskStartEvent(
    val description: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "description" to bamValueOrNull(description),
    )

    companion object {
        // A null object gives a null event, not an event whose description is null.
        fun fromJson(json: BamValue.ObjectValue?): TaskTaskStartEvent? = json?.let {
            TaskTaskStartEvent(
                description = it.fields["description"].readString(),
            )
        }
    }
}
