/*
 * Holds a request to terminate a process, converting it to and from a BamValue object under the
 * keys claw_id and process_id in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProcessTerminateProcessRequest(
    val clawId: String? = null,
    val processId: String? = null
) : BamJsonSerializable {
    /**
     * clawId is a String here, but it is written through bamInt64NumberOrNull and read back
     * through readInt64, so its wire form follows those int64 helpers rather than plain string
     * handling.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to bamInt64NumberOrNull(clawId),
        "process_id" to bamValueOrNull(processId)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProcessTerminateProcessRequest? = json?.let { value -> ProcessTerminateProcessRequest(
            clawId = readInt64(value.fields["claw_id"]),
            processId = readString(value.fields["process_id"])
        ) }
    }
}
