/*
 * Describes audio settings (format, codec, rate, bits, channel and language) and converts them to
 * and from a BAM object whose keys equal the property names. Rate, bits and channel are held as
 * Double and are read back with readDouble.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Every property defaults to null, so a partial config, such as one giving only rate and channel,
 * can be built and serialised.
 */
data class AsrClientASRConfigDetail(
    val format: String? = null,
    val codec: String? = null,
    val rate: Double? = null,
    val bits: Double? = null,
    val channel: Double? = null,
    val language: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "format" to format.bamValueOrNull(),
        "codec" to codec.bamValueOrNull(),
        "rate" to rate.bamValueOrNull(),
        "bits" to bits.bamValueOrNull(),
        "channel" to channel.bamValueOrNull(),
        "language" to language.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AsrClientASRConfigDetail? {
            // Returns null only for a null object. The nested config of a client message is parsed
            // through this method.
            if (json == null) return null
            return AsrClientASRConfigDetail(
                format = json.fields["format"].readString(),
                codec = json.fields["codec"].readString(),
                rate = json.fields["rate"].readDouble(),
                bits = json.fields["bits"].readDouble(),
                channel = json.fields["channel"].readDouble(),
                language = json.fields["language"].readString(),
            )
        }
    }
}
