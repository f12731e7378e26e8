/*
 * Pairs a credit string with its unit string and converts both to and from a BamValue object under
 * the keys "credit" and "unit".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoCalculation(
    val credit: String? = null,
    val unit: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "credit" to bamValueOrNull(credit),
            "unit" to bamValueOrNull(unit)
        )
    }

    companion object {
        /**
         * A null object returns null. If an object lacks one of the keys, that field gets whatever
         * readString returns for the missing value.
         */
        fun fromJson(json: BamValue.ObjectValue?): VideoCalculation? {
            val payload = json ?: return null
            return VideoCalculation(
                credit = readString(payload.fields["credit"]),
                unit = readString(payload.fields["unit"])
            )
        }
    }
}
