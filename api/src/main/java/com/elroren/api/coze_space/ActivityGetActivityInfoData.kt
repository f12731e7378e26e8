/*
 * Holds the invite activity details, an ID and a rules text, and converts them to and from a
 * BamValue object. ActivityGetActivityInfoResponse decodes it from its nested "data" field.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 获取当前基础能力上的邀请活动信息
 */
public data class ActivityGetActivityInfoData(
    val activityId: String? = null,
    val rules: String? = null,
) : BamJsonSerializable {
    /**
     * The property activityId maps to the snake-case key "activity_id" and goes out through
     * bamInt64NumberOrNull from its String form. Renaming the key means editing both this method
     * and fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "activity_id" to (activityId ?: null).bamInt64NumberOrNull(),
        "rules" to (rules ?: null).bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ActivityGetActivityInfoData? {
            if (json == null) {
                return null
            }

            return ActivityGetActivityInfoData(
                activityId = json.fields["activity_id"].readInt64(),
                rules = json.fields["rules"].readString(),
            )
        }
    }
}
