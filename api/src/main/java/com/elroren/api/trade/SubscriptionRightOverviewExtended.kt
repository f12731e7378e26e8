/*
 * Maps a subscription right overview, which can nest further overviews under sub_list, to and from
 * a BamValue object. toJson writes each property under a snake_case key through bamValueOrNull,
 * and fromJson reads the same keys back. A key renamed in one method must also be renamed in the
 * other, or round trips lose that field.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * subList holds children of this same type, so one value can form a tree of any depth.
 */
data class SubscriptionRightOverviewExtended(
    val rightOverview: String? = null,
    val tag: SubscriptionTag? = null,
    val rightGroup: SubscriptionRightGroup? = null,
    val rightCode: String? = null,
    val rightGroupName: String? = null,
    val subList: List<SubscriptionRightOverviewExtended>? = null,
    val icon: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "right_overview" to bamValueOrNull(rightOverview),
            "tag" to bamValueOrNull(tag),
            "right_group" to bamValueOrNull(rightGroup),
            "right_code" to bamValueOrNull(rightCode),
            "right_group_name" to bamValueOrNull(rightGroupName),
            "sub_list" to bamValueOrNull(subList),
            "icon" to bamValueOrNull(icon),
        )
    }

    companion object {
        /**
         * Returns null only for a null object; a missing key leaves its property null. Each
         * sub_list element goes through readObject into this same fromJson, so parsing recurses as
         * deep as the input nests.
         */
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionRightOverviewExtended? {
            if (json == null) return null
            // right_group is passed to SubscriptionRightGroup.fromJson as the raw field value,
            // while tag is first unwrapped with readObject.
            return SubscriptionRightOverviewExtended(
                rightOverview = readString(json.fields["right_overview"]),
                tag = readObject(json.fields["tag"]) { SubscriptionTag.fromJson(it) },
                rightGroup = SubscriptionRightGroup.fromJson(json.fields["right_group"]),
                rightCode = readString(json.fields["right_code"]),
                rightGroupName = readString(json.fields["right_group_name"]),
                subList = readList(json.fields["sub_list"]) { element -> readObject(element) { SubscriptionRightOverviewExtended.fromJson(it) } },
                icon = readString(json.fields["icon"]),
            )
        }
    }
}
