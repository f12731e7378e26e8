/*
 * Wraps the segments of an onboarding query under the key segment_list. fromJson reads the list
 * and passes each element through readObject to OnboardingOnboardingQuerySegment.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class OnboardingOnboardingQuery(
    val segmentList: List<OnboardingOnboardingQuerySegment>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "segment_list" to segmentList.bamValueOrNull(),
    )

    companion object {
        // Only a null json gives a null query. Otherwise a query is always built, even when the
        // segment list reads as null.
        fun fromJson(json: BamValue.ObjectValue?): OnboardingOnboardingQuery? = json?.let {
            OnboardingOnboardingQuery(
                segmentList = readList(it.fields["segment_list"]) { readObject(it) { OnboardingOnboardingQuerySegment.fromJson(it) } },
            )
        }
    }
}
