/*
 * Carries the fields sent to update a claw's settings and converts them to and from a BamValue
 * object. These fields are the introduction text, preference tags, a custom preference, device
 * type and the points-reward flag. Every property is nullable with a null default, so callers set
 * only what they need. toJson always passes all six keys to bamObject, whether or not they are
 * set.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

public data class NewTasksUpdateClawSettingsRequest(
    val clawId: String? = null,
    val selfIntroduction: String? = null,
    val preferences: List<String>? = null,
    val deviceType: NewTasksDeviceType? = null,
    val preferenceCustom: String? = null,
    val withPointsReward: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "claw_id" to clawId.bamValueOrNull(),
            "self_introduction" to selfIntroduction.bamValueOrNull(),
            "preferences" to preferences.bamValueOrNull(),
            "device_type" to deviceType.bamValueOrNull(),
            "preference_custom" to preferenceCustom.bamValueOrNull(),
            "with_points_reward" to withPointsReward.bamValueOrNull(),
        )

    public companion object {
        // A null object yields null. Each field is read independently by its key, and device_type
        // is resolved through the enum's own fromJson.
        public fun fromJson(json: BamValue.ObjectValue?): NewTasksUpdateClawSettingsRequest? = json?.let({
                json->
            NewTasksUpdateClawSettingsRequest(
                clawId = json.fields["claw_id"].readString(),
                selfIntroduction = json.fields["self_introduction"].readString(),
                preferences = json.fields["preferences"].readList({
                        itJson->
                    itJson.readString()
                }),
                deviceType = NewTasksDeviceType.fromJson(json.fields["device_type"]),
                preferenceCustom = json.fields["preference_custom"].readString(),
                withPointsReward = json.fields["with_points_reward"].readBoolean(),
            )
        })
    }
}
