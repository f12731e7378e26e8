/*
 * Carries the numbers of adults, children, infants and pets, and converts them to and from a BAM
 * JSON object. The counts are typed as String in Kotlin. They are written with
 * bamInt64NumberOrNull and read back with readInt64, so the wire form goes through the int64
 * helpers while Kotlin code sees text.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ExpertAgentTravelPeople(
    val adultNum: String? = null,
    val childNum: String? = null,
    val infantNum: String? = null,
    val petNum: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "adult_num" to bamInt64NumberOrNull(adultNum),
        "child_num" to bamInt64NumberOrNull(childNum),
        "infant_num" to bamInt64NumberOrNull(infantNum),
        "pet_num" to bamInt64NumberOrNull(petNum),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentTravelPeople? {
            // A null input gives null, and a missing key leaves that count null.
            if (json == null) return null
            return ExpertAgentTravelPeople(
                adultNum = readInt64(json.fields["adult_num"]),
                childNum = readInt64(json.fields["child_num"]),
                infantNum = readInt64(json.fields["infant_num"]),
                petNum = readInt64(json.fields["pet_num"]),
            )
        }
    }
}
