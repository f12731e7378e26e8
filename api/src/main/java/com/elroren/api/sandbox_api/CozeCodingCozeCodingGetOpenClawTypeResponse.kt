/*
 * Holds one optional sandboxType string and stores it under the capitalized key SandboxType rather
 * than the snake_case keys used by the request types.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeCodingCozeCodingGetOpenClawTypeResponse(
    val sandboxType: String? = null,
) : BamJsonSerializable {
    /**
     * This key must match the one read in fromJson exactly, capital letters included, or the value
     * is lost on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "SandboxType" to bamValueOrNull(sandboxType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingGetOpenClawTypeResponse? =
            json?.let {
                CozeCodingCozeCodingGetOpenClawTypeResponse(
                    sandboxType = (it.fields["SandboxType"]).readString(),
                )
            }
    }
}
