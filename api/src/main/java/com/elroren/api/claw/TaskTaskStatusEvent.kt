/*
 * Carries an optional task status string, which toJson writes and fromJson reads under the same
 * "status" key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TaskTaskStatusEvent(
    val status: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "status" to bamValueOrNull(status),
    )

    companion object {
        // Returns null only when the whole object is null, and renaming the key here alone would
        // break the round trip.
        fun fromJson(json: BamValue.ObjectValue?): TaskTaskStatusEvent? = json?.let {
            TaskTaskStatusEvent(
                status = it.fields["status"].readString(),
            )
        }
    }
}
