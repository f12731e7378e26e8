/*
 * Holds jump settings (backtrack mode, recognition mode and independent-mode config) and maps them
 * to and from a Bam object keyed "backtrack", "recognition" and "independent_conf". Both
 * directions must use the same key strings.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class DeveloperApiJumpConfig(
    val backtrack: DeveloperApiBacktrackMode? = null,
    val recognition: DeveloperApiRecognitionMode? = null,
    val independentConf: DeveloperApiIndependentModeConfig? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "backtrack" to bamValueOrNull(backtrack),
        "recognition" to bamValueOrNull(recognition),
        "independent_conf" to bamValueOrNull(independentConf)
    )

    companion object {
        // The two mode fields pass their raw field values to their own fromJson, while the
        // independent config goes through readObject first. A null input object yields a null
        // config.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiJumpConfig? = json?.let {
            DeveloperApiJumpConfig(
                backtrack = DeveloperApiBacktrackMode.fromJson(it.fields["backtrack"]),
                recognition = DeveloperApiRecognitionMode.fromJson(it.fields["recognition"]),
                independentConf = readObject(it.fields["independent_conf"]) { DeveloperApiIndependentModeConfig.fromJson(it) },
            )
        }
    }
}
