/*
 * Carries one claw id to and from a JSON object under the key claw_id, and fromJson returns null
 * when given no object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ProjectGetProjectByClawIDRequest(
    val clawId: String? = null,
) : BamJsonSerializable {
    /**
     * The id is held as a String but is written with bamInt64NumberOrNull and read back with
     * readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to bamInt64NumberOrNull(clawId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetProjectByClawIDRequest? =
            json?.let {
                ProjectGetProjectByClawIDRequest(
                    clawId = readInt64(it.fields["claw_id"]),
                )
            }
    }
}
