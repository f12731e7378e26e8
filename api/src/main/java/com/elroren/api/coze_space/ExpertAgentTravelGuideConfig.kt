/*
 * Holds the parameters of a travel guide request and converts them to and from a BAM JSON object.
 * These are departure and destination, departure and return times, budget, a free-text personal
 * demand and the group of travellers. Every scalar is written with bamValueOrNull and read with
 * readString. Only travel_people is an object, which is parsed by ExpertAgentTravelPeople.fromJson
 * through readObject.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ExpertAgentTravelGuideConfig(
    val departure: String? = null,
    val destination: String? = null,
    val departureTime: String? = null,
    val returnTime: String? = null,
    val budget: String? = null,
    val personalDemand: String? = null,
    val travelPeople: ExpertAgentTravelPeople? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones read in fromJson, because renaming only one side would drop
     * that field on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "departure" to bamValueOrNull(departure),
        "destination" to bamValueOrNull(destination),
        "departure_time" to bamValueOrNull(departureTime),
        "return_time" to bamValueOrNull(returnTime),
        "budget" to bamValueOrNull(budget),
        "personal_demand" to bamValueOrNull(personalDemand),
        "travel_people" to bamValueOrNull(travelPeople),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentTravelGuideConfig? {
            // A null input gives null, and each absent key leaves its property null, so a partial
            // object still parses.
            if (json == null) return null
            return ExpertAgentTravelGuideConfig(
                departure = readString(json.fields["departure"]),
                destination = readString(json.fields["destination"]),
                departureTime = readString(json.fields["departure_time"]),
                returnTime = readString(json.fields["return_time"]),
                budget = readString(json.fields["budget"]),
                personalDemand = readString(json.fields["personal_demand"]),
                travelPeople = readObject(json.fields["travel_people"]) { ExpertAgentTravelPeople.fromJson(it) },
            )
        }
    }
}
