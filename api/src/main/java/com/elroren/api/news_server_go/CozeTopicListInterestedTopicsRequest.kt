/*
 * Carries the options for listing interested topics as a JSON object in both directions. toJson
 * writes the five nullable properties under snake_case keys, and fromJson rebuilds the request by
 * reading those same keys, three of them as booleans and two as strings.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * Every property defaults to null, so callers can construct a request that sets only some of the
 * flags.
 */
data class CozeTopicListInterestedTopicsRequest(
    val isAfterOnboarding: Boolean? = null,
    val pushedInterestId: String? = null,
    val pushedInterest: String? = null,
    val forEvaluate: Boolean? = null,
    val allowDailyReport: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "is_after_onboarding" to bamValueOrNull(isAfterOnboarding),
            "pushed_interest_id" to bamValueOrNull(pushedInterestId),
            "pushed_interest" to bamValueOrNull(pushedInterest),
            "for_evaluate" to bamValueOrNull(forEvaluate),
            "allow_daily_report" to bamValueOrNull(allowDailyReport),
        )
    }

    companion object {
        /**
         * Key strings here must match those in toJson for a value to survive a round trip, and a
         * null json yields a null request.
         */
        fun fromJson(json: BamValue.ObjectValue?): CozeTopicListInterestedTopicsRequest? {
            val objectValue = json ?: return null
            return CozeTopicListInterestedTopicsRequest(
                isAfterOnboarding = readBoolean(objectValue.fields["is_after_onboarding"]),
                pushedInterestId = readString(objectValue.fields["pushed_interest_id"]),
                pushedInterest = readString(objectValue.fields["pushed_interest"]),
                forEvaluate = readBoolean(objectValue.fields["for_evaluate"]),
                allowDailyReport = readBoolean(objectValue.fields["allow_daily_report"]),
            )
        }
    }
}
