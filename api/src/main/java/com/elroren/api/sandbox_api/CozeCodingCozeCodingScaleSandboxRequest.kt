/*
 * Describes a sandbox scaling request that carries cpuMilli and memoryMb as Doubles alongside a
 * project id. Both sizes pass through bamValueOrNull and readDouble. The id is a String property
 * but is encoded with the int64 helpers in both directions.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64

data class CozeCodingCozeCodingScaleSandboxRequest(
    val projectId: String? = null,
    val cpuMilli: Double? = null,
    val memoryMb: Double? = null,
) : BamJsonSerializable {
    /**
     * project_id is written with bamInt64NumberOrNull and read back in fromJson with readInt64,
     * so its encoding is the same in both directions.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamInt64NumberOrNull(),
        "cpu_milli" to cpuMilli.bamValueOrNull(),
        "memory_mb" to memoryMb.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingScaleSandboxRequest? {
            if (json == null) return null

            // readInt64's result is assigned straight to the String? projectId, so it must produce
            // that type here. Changing either int64 helper alone would break the round trip.
            return CozeCodingCozeCodingScaleSandboxRequest(
                projectId = json.fields["project_id"].readInt64(),
                cpuMilli = json.fields["cpu_milli"].readDouble(),
                memoryMb = json.fields["memory_mb"].readDouble(),
            )
        }
    }
}
