/*
 * Maps a single optional pass flag between this class and a BamValue object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class PlaygroundCheckExemptFormInfo(
    val pass: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "pass" to bamValueOrNull(pass),
    )

    companion object {
        // A null json gives a null result rather than an instance with pass unset, and both
        // directions use the key pass.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundCheckExemptFormInfo? = json?.let {
            PlaygroundCheckExemptFormInfo(
                pass = it.fields["pass"].readBoolean(),
            )
        }
    }
}
