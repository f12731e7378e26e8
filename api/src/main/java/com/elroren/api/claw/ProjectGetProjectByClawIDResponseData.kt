/*
 * Holds the data part of the claw-id lookup reply, which is a list of sessions. Parsing takes two
 * layers: readList visits each element of the sessions array, and readObject turns each element
 * into a SessionSession.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ProjectGetProjectByClawIDResponseData(
    val sessions: List<SessionSession?>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "sessions" to bamValueOrNull<List<SessionSession?>>(sessions),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetProjectByClawIDResponseData? =
            json?.let {
                ProjectGetProjectByClawIDResponseData(
                    sessions = readList(it.fields["sessions"]) {
                            value -> readObject(value) {
                            value1 -> SessionSession.fromJson(value1)
                        }
                    },
                )
            }
    }
}
