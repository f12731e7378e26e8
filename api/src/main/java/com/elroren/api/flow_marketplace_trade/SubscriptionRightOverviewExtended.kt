/*
 * Converts one rights overview entry between a BamValue object tree and a Kotlin data class, and
 * an entry may hold more entries of the same shape in sub_list. fromJson reads each snake_case key
 * into a nullable property, and toJson writes the same keys back. A key renamed on one side must
 * also be renamed on the other, or the field is lost on a round trip.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 权益概览信息
 * @property rightOverview 权益概览
 * @property tag 标签
 * @property rightGroup 权益组
 * @property rightCode 权益编码
 * @property rightGroupName 权益组名称
 * @property subList 子权益列表
 * @property icon 图标
 */
data class SubscriptionRightOverviewExtended(
    val rightOverview: String? = null,
    val tag: SubscriptionTag? = null,
    val rightGroup: SubscriptionRightGroup? = null,
    val rightCode: String? = null,
    val rightGroupName: String? = null,
    val subList: List<SubscriptionRightOverviewExtended>? = null,
    val icon: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Each sub_list item goes through this same method, so the nesting can be as deep as the
         * input. right_group is passed straight to SubscriptionRightGroup.fromJson, while tag is
         * wrapped in readObject.
         */
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionRightOverviewExtended? {
            // A null object returns null, not an instance whose fields are all null.
            if (json == null) return null
            return SubscriptionRightOverviewExtended(
                rightOverview = readString(json.fields["right_overview"]),
                tag = readObject(json.fields["tag"]) { SubscriptionTag.fromJson(it) },
                rightGroup = SubscriptionRightGroup.fromJson(json.fields["right_group"]),
                rightCode = readString(json.fields["right_code"]),
                rightGroupName = readString(json.fields["right_group_name"]),
                subList = readList(json.fields["sub_list"]) { item ->
                    readObject(item) { SubscriptionRightOverviewExtended.fromJson(it) }
                },
                icon = readString(json.fields["icon"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // The nested tag, rightGroup and subList values are passed to bamValueOrNull the same way
        // as the strings, under the keys that fromJson reads.
        return bamObject(
            "right_overview" to bamValueOrNull(rightOverview),
            "tag" to bamValueOrNull(tag),
            "right_group" to bamValueOrNull(rightGroup),
            "right_code" to bamValueOrNull(rightCode),
            "right_group_name" to bamValueOrNull(rightGroupName),
            "sub_list" to bamValueOrNull(subList),
            "icon" to bamValueOrNull(icon)
        )
    }
}
