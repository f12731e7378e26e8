/*
 * Converts a request to move instances from one charge type to another between its Kotlin form and
 * a BamValue JSON object. toJson writes every field and fromJson reads the same keys back. Both
 * directions use the same snake_case key names, so a renamed key must be changed in both places or
 * values will not round-trip.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every field is nullable and defaults to null. offset is kept as a String, while limit, period
 * and autoRenewPeriod are Doubles.
 */
data class OpsModifyInstanceChargeTypeRequest(
    val fromChargeType: String? = null,
    val toChargeType: String? = null,
    val projectIds: List<String>? = null,
    val offset: String? = null,
    val limit: Double? = null,
    val period: Double? = null,
    val periodUnit: String? = null,
    val autoRenew: Boolean? = null,
    val autoRenewPeriod: Double? = null,
    val scanAll: Boolean? = null
) : BamJsonSerializable {
    /**
     * All ten keys are passed to bamObject. offset goes through bamInt64NumberOrNull rather than
     * bamValueOrNull, which matches the readInt64 used when reading it back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "from_charge_type" to bamValueOrNull(fromChargeType),
        "to_charge_type" to bamValueOrNull(toChargeType),
        "project_ids" to bamValueOrNull(projectIds),
        "offset" to bamInt64NumberOrNull(offset),
        "limit" to bamValueOrNull(limit),
        "period" to bamValueOrNull(period),
        "period_unit" to bamValueOrNull(periodUnit),
        "auto_renew" to bamValueOrNull(autoRenew),
        "auto_renew_period" to bamValueOrNull(autoRenewPeriod),
        "scan_all" to bamValueOrNull(scanAll)
    )

    companion object {
        // A null json gives a null request. Each project_ids item is read with readString.
        fun fromJson(json: BamValue.ObjectValue?): OpsModifyInstanceChargeTypeRequest? = json?.let {
            OpsModifyInstanceChargeTypeRequest(
                fromChargeType = readString(it.fields["from_charge_type"]),
                toChargeType = readString(it.fields["to_charge_type"]),
                projectIds = readList(it.fields["project_ids"]) { value -> readString(value) },
                offset = readInt64(it.fields["offset"]),
                limit = readDouble(it.fields["limit"]),
                period = readDouble(it.fields["period"]),
                periodUnit = readString(it.fields["period_unit"]),
                autoRenew = readBoolean(it.fields["auto_renew"]),
                autoRenewPeriod = readDouble(it.fields["auto_renew_period"]),
                scanAll = readBoolean(it.fields["scan_all"])
            )
        }
    }
}
