/*
 * Maps a benefit limitation record between the typed data class and a BamValue JSON object. toJson
 * writes each property under its snake_case key, and the companion fromJson reads the same keys
 * back. Enum-typed fields are decoded by their own types' fromJson, while plain fields go through
 * the shared read helpers. The four time fields are held as strings in Kotlin but pass through the
 * int64 helpers in both directions.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class BenefitBenefitLimitationInfo(
    val benefitId: String? = null,
    val limit: Double? = null,
    val status: CommonEntityBenefitStatus? = null,
    val entityType: CommonBenefitEntityType? = null,
    val entityId: String? = null,
    val triggerUnit: CommonLimitationTriggerUnit? = null,
    val triggerTime: String? = null,
    val startAt: String? = null,
    val endAt: String? = null,
    val current: Double? = null,
    val strategy: CommonResourceUsageStrategy? = null,
    val refreshAt: String? = null,
) : BamJsonSerializable {
    /**
     * Each key pairs with exactly one property, in the same order that fromJson reads them, so
     * renaming a key here without changing fromJson breaks the round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "benefit_id" to bamValueOrNull(benefitId),
        "limit" to bamValueOrNull(limit),
        "status" to bamValueOrNull(status),
        "entity_type" to bamValueOrNull(entityType),
        "entity_id" to bamValueOrNull(entityId),
        "trigger_unit" to bamValueOrNull(triggerUnit),
        "trigger_time" to bamInt64NumberOrNull(triggerTime),
        "start_at" to bamInt64NumberOrNull(startAt),
        "end_at" to bamInt64NumberOrNull(endAt),
        "current" to bamValueOrNull(current),
        "strategy" to bamValueOrNull(strategy),
        "refresh_at" to bamInt64NumberOrNull(refreshAt),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitBenefitLimitationInfo? {
            // Only a null object yields null. A present object with missing keys still reaches the
            // constructor, because each absent key just hands a null map lookup to its reader.
            val obj = json ?: return null
            return BenefitBenefitLimitationInfo(
                benefitId = readString(obj.fields["benefit_id"]),
                limit = readDouble(obj.fields["limit"]),
                status = CommonEntityBenefitStatus.fromJson(obj.fields["status"]),
                entityType = CommonBenefitEntityType.fromJson(obj.fields["entity_type"]),
                entityId = readString(obj.fields["entity_id"]),
                triggerUnit = CommonLimitationTriggerUnit.fromJson(obj.fields["trigger_unit"]),
                triggerTime = readInt64(obj.fields["trigger_time"]),
                startAt = readInt64(obj.fields["start_at"]),
                endAt = readInt64(obj.fields["end_at"]),
                current = readDouble(obj.fields["current"]),
                strategy = CommonResourceUsageStrategy.fromJson(obj.fields["strategy"]),
                refreshAt = readInt64(obj.fields["refresh_at"]),
            )
        }
    }
}
