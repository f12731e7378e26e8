/*
 * Holds a discounted-trip request: departure, destination, outbound and return dates, travel modes
 * and free-text demands, converted to and from a snake_case wire object. fromJson reads each key
 * into a nullable property and toJson writes all six keys back, so both must change together when
 * a field is added.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Dates are kept as raw strings with no parsing or ordering check, so a return date earlier than
 * the departure date is passed through unchanged.
 */
data class ExpertAgentDiscountTravelConfig(
    /**
     * 出发地
     */
    val departure : String? = null,
    /**
     * 目的地
     */
    val destination : String? = null,
    /**
     * 出发日期
     */
    val departureTime : String? = null,
    /**
     * 返回日期
     */
    val returnTime : String? = null,
    /**
     * 出行方式
     */
    val travelMode : List<String>? = null,
    /**
     * 个性化需求
     */
    val personalDemand : String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentDiscountTravelConfig? {
            if (json == null) return null
            return ExpertAgentDiscountTravelConfig(
                departure = readString(json.fields["departure"]),
                destination = readString(json.fields["destination"]),
                departureTime = readString(json.fields["departure_time"]),
                returnTime = readString(json.fields["return_time"]),
                travelMode = readList(json.fields["travel_mode"]) { item -> readString(item) },
                personalDemand = readString(json.fields["personal_demand"])
            )
        }
    }
     override fun toJson(): BamValue.ObjectValue {
         return bamObject(
             "departure" to departure.bamValueOrNull(),
             "destination" to destination.bamValueOrNull(),
             "departure_time" to departureTime.bamValueOrNull(),
             "return_time" to returnTime.bamValueOrNull(),
             "travel_mode" to travelMode.bamValueOrNull(),
             "personal_demand" to personalDemand.bamValueOrNull(),
         )
     }
}
