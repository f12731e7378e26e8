/*
 * Carries the settings a client sends for one claw and converts them to and from a BamValue
 * object. toJson writes each property under a snake_case key through bamValueOrNull. fromJson
 * reads the same keys back with matching readers, so both directions must keep the key names in
 * step.
 */
package com.elroren.api.claw_new_tasks

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property defaults to null, so a request can be built with any subset of fields set.
 */
data class NewTasksUpdateClawSettingsRequest(
    val clawId: String? = null,
    val selfIntroduction: String? = null,
    val preferences: List<String>? = null,
    val deviceType: NewTasksDeviceType? = null,
    val preferenceCustom: String? = null,
    val withPointsReward: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to bamValueOrNull(clawId),
        "self_introduction" to bamValueOrNull(selfIntroduction),
        "preferences" to bamValueOrNull(preferences),
        "device_type" to bamValueOrNull(deviceType),
        "preference_custom" to bamValueOrNull(preferenceCustom),
        "with_points_reward" to bamValueOrNull(withPointsReward)
    )

    companion object {
        // Returns null only when json itself is null. Otherwise each key is read on its own, and a
        // missing key passes null to its reader. Preferences items go through readString one by
        // one, and device_type is handed to NewTasksDeviceType.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): NewTasksUpdateClawSettingsRequest? = json?.let { NewTasksUpdateClawSettingsRequest(
            clawId = readString(it.fields["claw_id"]),
            selfIntroduction = readString(it.fields["self_introduction"]),
            preferences = readList(it.fields["preferences"]) { item -> readString(item) },
            deviceType = NewTasksDeviceType.fromJson(it.fields["device_type"]),
            preferenceCustom = readString(it.fields["preference_custom"]),
            withPointsReward = readBoolean(it.fields["with_points_reward"])
        ) }
    }
}
