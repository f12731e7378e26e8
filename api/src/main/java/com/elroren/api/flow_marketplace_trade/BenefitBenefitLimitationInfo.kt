/*
 * Models one benefit's limitation record (the limit and current usage, trigger settings, time
 * window and refresh time) and converts it to and from a BamValue object. fromJson reads each
 * snake_case key into a camelCase property, and toJson writes the same keys back, so the two must
 * change together when a field is added. The four int64 fields triggerTime, startAt, endAt and
 * refreshAt are held as String. They pass through readInt64 and bamInt64NumberOrNull instead of
 * the generic readers.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Benefit limitation info
 *
 * @property benefitId Benefit ID
 * @property limit Limit
 * @property status Status (common.EntityBenefitStatus)
 * @property entityType Entity type (common.BenefitEntityType)
 * @property entityId Entity ID
 * @property triggerUnit Trigger unit (common.LimitationTriggerUnit)
 * @property triggerTime type:int64. Trigger time.
 * @property startAt type:int64. Start at.
 * @property endAt type:int64. End at.
 * @property current Current
 * @property strategy Strategy (common.ResourceUsageStrategy)
 * @property refreshAt type:int64. Refresh at.
 */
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
    companion object {
        /**
         * Returns null only when the whole object is null. A key absent from fields gives a null
         * lookup that is still handed to its reader, so each property is filled independently of
         * the others. The enum-typed fields status, entityType, triggerUnit and strategy are
         * decoded by their own type's fromJson on the raw value.
         */
        fun fromJson(json: BamValue.ObjectValue?): BenefitBenefitLimitationInfo? {
            if (json == null) return null
            return BenefitBenefitLimitationInfo(
                benefitId = readString(json.fields["benefit_id"]),
                limit = readDouble(json.fields["limit"]),
                status = CommonEntityBenefitStatus.fromJson(json.fields["status"]),
                entityType = CommonBenefitEntityType.fromJson(json.fields["entity_type"]),
                entityId = readString(json.fields["entity_id"]),
                triggerUnit = CommonLimitationTriggerUnit.fromJson(json.fields["trigger_unit"]),
                triggerTime = readInt64(json.fields["trigger_time"]),
                startAt = readInt64(json.fields["start_at"]),
                endAt = readInt64(json.fields["end_at"]),
                current = readDouble(json.fields["current"]),
                strategy = CommonResourceUsageStrategy.fromJson(json.fields["strategy"]),
                refreshAt = readInt64(json.fields["refresh_at"]),
            )
        }
    }

    /**
     * Builds a pair for every property, set or not, under the key fromJson reads. The four int64
     * properties go through bamInt64NumberOrNull rather than bamValueOrNull, so startAt, for
     * example, is written under start_at by the int64 helper.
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
}
