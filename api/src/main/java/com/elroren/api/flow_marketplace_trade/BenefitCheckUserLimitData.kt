/*
 * Wraps a list of per-user limit check results for JSON exchange. toJson writes the list under
 * check_user_limit_results, and fromJson reads that key back, turning each element into a
 * BenefitCheckUserLimitResult through readObject and that type's fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class BenefitCheckUserLimitData(
        val checkUserLimitResults: List<BenefitCheckUserLimitResult>? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue =
            bamObject(
                    "check_user_limit_results" to bamValueOrNull(checkUserLimitResults)
            )
    companion object {
        // A null object gives null rather than an empty instance, so callers must handle both
        // cases.
        fun fromJson(json: ObjectValue?): BenefitCheckUserLimitData? =
                if (json == null) null else
                    BenefitCheckUserLimitData(
                            checkUserLimitResults = readList(json.fields["check_user_limit_results"]) { readObject(it) { BenefitCheckUserLimitResult.fromJson(it) } }
                    )
    }
}
