/*
 * Carries an optional link and description for a user task button and converts them to and from a
 * JSON object.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CommonUserTaskButton(
    val linked: String? = null,
    val desc: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "linked" to bamValueOrNull(linked),
        "desc" to bamValueOrNull(desc),
    )

    companion object {
        // A null object gives null; otherwise each field is read from the same key toJson writes,
        // so the keys in both places must stay in step.
        fun fromJson(json: BamValue.ObjectValue?): CommonUserTaskButton? = json?.let {
            CommonUserTaskButton(
                readString(it.fields["linked"]),
                readString(it.fields["desc"]),
            )
        }
    }
}
