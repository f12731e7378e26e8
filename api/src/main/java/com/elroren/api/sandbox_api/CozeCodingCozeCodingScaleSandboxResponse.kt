/*
 * Maps a sandbox scaling result to and from a BamValue object. toJson writes each property under a
 * PascalCase key, and the companion's fromJson reads the same keys back. A renamed key must
 * therefore change in both places.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeCodingCozeCodingScaleSandboxResponse(
    val projectID: String? = null,
    val cpuMilli: Double? = null,
    val memoryMB: Double? = null,
    val scaleSuccess: Boolean? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * Keys here are PascalCase, unlike the snake_case keys of the snapshot types, and each must
     * match its lookup in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ProjectID" to bamValueOrNull(projectID),
        "CpuMilli" to bamValueOrNull(cpuMilli),
        "MemoryMB" to bamValueOrNull(memoryMB),
        "ScaleSuccess" to bamValueOrNull(scaleSuccess),
        "Msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingScaleSandboxResponse? {
            // A null object gives a null result, while a missing key only passes null to the
            // reader for that one field.
            json ?: return null
            return CozeCodingCozeCodingScaleSandboxResponse(
                projectID = readString(json.fields["ProjectID"]),
                cpuMilli = readDouble(json.fields["CpuMilli"]),
                memoryMB = readDouble(json.fields["MemoryMB"]),
                scaleSuccess = readBoolean(json.fields["ScaleSuccess"]),
                msg = readString(json.fields["Msg"]),
            )
        }
    }
}
