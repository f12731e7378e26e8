/*
 * Wraps a single raw_result string, converting it to and from a one-key BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeepMindDeepMindResult(
    val rawResult: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "raw_result" to bamValueOrNull(rawResult)
    )

    companion object {
        // A null object gives null. Otherwise the result is built from the raw_result field alone.
        fun fromJson(json: BamValue.ObjectValue?): DeepMindDeepMindResult? =
            json?.let { obj -> DeepMindDeepMindResult(
            rawResult = readString(obj.fields["raw_result"])
        ) }
    }
}
