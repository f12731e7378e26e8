/*
 * Holds four optional parameters named model, prompt, seed and requestedSize, and maps them to and
 * from a BamValue object under the keys model, prompt, seed and requested_size.
 */
package com.elroren.api.claw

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
     * Seed is kept as a String but written with bamInt64NumberOrNull instead of bamValueOrNull, so
     * it travels as an int64 number.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "model" to bamValueOrNull(model),
            "prompt" to bamValueOrNull(prompt),
            "seed" to bamInt64NumberOrNull(seed),
            "requested_size" to bamValueOrNull(requestedSize),
        )

    companion object {
        // A null object gives null; seed is read back with readInt64 to match how toJson writes
        // it.
        fun fromJson(json: BamValue.ObjectValue?): CommonFileImageAIGCParams? {
            if (json == null) {
                return null
            }
            return CommonFileImageAIGCParams(
                model = readString(json.fields["model"]),
                prompt = readString(json.fields["prompt"]),
                seed = readInt64(json.fields["seed"]),
                requestedSize = readString(json.fields["requested_size"]),
            )
        }
    }
}
