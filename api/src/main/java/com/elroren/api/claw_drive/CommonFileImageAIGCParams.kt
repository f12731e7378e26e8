/*
 * Carries an image's generation settings and maps them to and from a BamValue object; toJson and
 * fromJson use the same snake_case keys, so the two directions match key for key.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CommonFileImageAIGCParams(
    val model: String? = null,
    val prompt: String? = null,
    val seed: String? = null,
    val requestedSize: String? = null,
) : BamJsonSerializable {
    /**
     * seed is kept as a String here, yet it is written with bamInt64NumberOrNull and read with
     * readInt64, unlike the other three string fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model" to model.bamValueOrNull(),
        "prompt" to prompt.bamValueOrNull(),
        "seed" to seed.bamInt64NumberOrNull(),
        "requested_size" to requestedSize.bamValueOrNull(),
    )

    companion object {
        // A null json gives null.
        fun fromJson(json: BamValue.ObjectValue?): CommonFileImageAIGCParams? =
            json?.let {
                CommonFileImageAIGCParams(
                    model = it.fields["model"].readString(),
                    prompt = it.fields["prompt"].readString(),
                    seed = it.fields["seed"].readInt64(),
                    requestedSize = it.fields["requested_size"].readString(),
                )
            }
    }
}
