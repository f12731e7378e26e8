/*
 * Converts a per-user benefit limitation setting to and from a BAM object, writing and reading its
 * two properties under the same snake_case keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64

data class SecurityBenefitLimitationConf(
    val userMaxBatchSize: Double? = null,
    val userLimitationValidTime: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "user_max_batch_size" to bamValueOrNull(userMaxBatchSize),
            "user_limitation_valid_time" to bamInt64NumberOrNull(userLimitationValidTime)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SecurityBenefitLimitationConf? =
            if (json == null) null else SecurityBenefitLimitationConf(
                userMaxBatchSize = readDouble(json.fields["user_max_batch_size"]),
                userLimitationValidTime = readInt64(json.fields["user_limitation_valid_time"])
            )
    }
}
