/*
 * Converts a model entry holding quota, access and display details to and from a BamValue object
 * tree, using snake_case keys. toJson writes each property under its key through bamValueOrNull,
 * and fromJson reads the same keys back with the typed read helpers. A key renamed in one
 * direction must be renamed in the other, or a round trip loses that value.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so an instance can be built from any subset of
 * keys. As a data class, equality and copy cover all twenty-one properties.
 */
data class ResourceModelInfo(
    val name: String? = null,
    val displayName: String? = null,
    val limitQuota: Boolean? = null,
    val hasQuota: Boolean? = null,
    val selected: Boolean? = null,
    val discount: Boolean? = null,
    val custom: Boolean? = null,
    val modelDesc: String? = null,
    val capability: List<String>? = null,
    val remainingQuotaPercent: Double? = null,
    val modelTags: List<String>? = null,
    val hasModelAccess: Boolean? = null,
    val minRequiredBenefit: BenefitUserLevel? = null,
    val tooltip: String? = null,
    val isQuotaLimited: Boolean? = null,
    val minUnlimitedBenefit: BenefitUserLevel? = null,
    val iconUrl: String? = null,
    val displayFamily: String? = null,
    val consumptionMultiplier: Double? = null,
    val isPendingOffline: Boolean? = null,
    val modelLoadPercent: Double? = null,
) : BamJsonSerializable {
    /**
     * Whether a null property is kept or dropped in the output depends on bamValueOrNull and
     * bamObject, not on this method. limit_quota, has_quota and is_quota_limited are separate
     * keys, and nothing here links their values.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "display_name" to bamValueOrNull(displayName),
        "limit_quota" to bamValueOrNull(limitQuota),
        "has_quota" to bamValueOrNull(hasQuota),
        "selected" to bamValueOrNull(selected),
        "discount" to bamValueOrNull(discount),
        "custom" to bamValueOrNull(custom),
        "model_desc" to bamValueOrNull(modelDesc),
        "capability" to bamValueOrNull(capability),
        "remaining_quota_percent" to bamValueOrNull(remainingQuotaPercent),
        "model_tags" to bamValueOrNull(modelTags),
        "has_model_access" to bamValueOrNull(hasModelAccess),
        "min_required_benefit" to bamValueOrNull(minRequiredBenefit),
        "tooltip" to bamValueOrNull(tooltip),
        "is_quota_limited" to bamValueOrNull(isQuotaLimited),
        "min_unlimited_benefit" to bamValueOrNull(minUnlimitedBenefit),
        "icon_url" to bamValueOrNull(iconUrl),
        "display_family" to bamValueOrNull(displayFamily),
        "consumption_multiplier" to bamValueOrNull(consumptionMultiplier),
        "is_pending_offline" to bamValueOrNull(isPendingOffline),
        "model_load_percent" to bamValueOrNull(modelLoadPercent),
    )

    /**
     * Keeping the parser in the companion lets callers write ResourceModelInfo.fromJson without an
     * instance.
     */
    companion object {
        // Lookups use Map get on fields, so an absent key passes null to its reader. The read
        // helpers decide what a value of the wrong type becomes.
        fun fromJson(json: BamValue.ObjectValue?): ResourceModelInfo? {
            // A null object gives a null result rather than an instance with all properties null.
            if (json == null) return null
            // Each property reads the key that toJson writes for it, for example
            // remainingQuotaPercent from remaining_quota_percent via readDouble. The two list
            // fields pass readString as the element reader, and both benefit levels go through
            // BenefitUserLevel.fromJson.
            return ResourceModelInfo(
                name = readString(
                json.fields["name"]),
                displayName = readString(
                json.fields["display_name"]),
                limitQuota = readBoolean(
                json.fields["limit_quota"]),
                hasQuota = readBoolean(
                json.fields["has_quota"]),
                selected = readBoolean(
                json.fields["selected"]),
                discount = readBoolean(
                json.fields["discount"]),
                custom = readBoolean(
                json.fields["custom"]),
                modelDesc = readString(
                json.fields["model_desc"]),
                capability = readList(
                json.fields["capability"]) { value ->
                    readString(value)
                },
                remainingQuotaPercent = readDouble(
                json.fields["remaining_quota_percent"]),
                modelTags = readList(
                json.fields["model_tags"]) { value ->
                    readString(value)
                },
                hasModelAccess = readBoolean(
                json.fields["has_model_access"]),
                minRequiredBenefit = BenefitUserLevel.fromJson(
                json.fields["min_required_benefit"]),
                tooltip = readString(
                json.fields["tooltip"]),
                isQuotaLimited = readBoolean(
                json.fields["is_quota_limited"]),
                minUnlimitedBenefit = BenefitUserLevel.fromJson(
                json.fields["min_unlimited_benefit"]),
                iconUrl = readString(
                json.fields["icon_url"]),
                displayFamily = readString(
                json.fields["display_family"]),
                consumptionMultiplier = readDouble(
                json.fields["consumption_multiplier"]),
                isPendingOffline = readBoolean(
                json.fields["is_pending_offline"]),
                modelLoadPercent = readDouble(
                json.fields["model_load_percent"])
            )
        }
    }
}
