/*
 * Carries the claw id for a multimodal models request. The id is encoded as a 64-bit number on the
 * wire, although the Kotlin property is a String.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

public data class ResourceGetMultimodalModelsRequest(
    public val clawId: String? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to bamInt64NumberOrNull(this.clawId),
    )

    public companion object {
        // The same claw_id key is read back with readInt64, so toJson and fromJson both treat it
        // as int64.
        public fun fromJson(json: BamValue.ObjectValue?): ResourceGetMultimodalModelsRequest? = json?.let {
            ResourceGetMultimodalModelsRequest(
                clawId = readInt64(it.fields["claw_id"])
            )
        }
    }
}
