/*
 * Carries a user's maximum batch size and limitation validity time, converting them to and from a
 * BAM object.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64

data class SecurityBenefitLimitationConf(
    val userMaxBatchSize: Double? = null,
    val userLimitationValidTime: String? = null
) : BamJsonSerializable {
    /**
     * userLimitationValidTime is a String but goes through bamInt64NumberOrNull and readInt64,
     * while userMaxBatchSize uses the plain double helpers. Both directions must change together.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "user_max_batch_size" to bamValueOrNull(userMaxBatchSize),
            "user_limitation_valid_time" to bamInt64NumberOrNull(userLimitationValidTime),
        )

    companion object {
        // A null object yields null, not an instance with both fields null.
        fun fromJson(json: BamValue.ObjectValue?): SecurityBenefitLimitationConf? {
            if (json == null) return null
            return SecurityBenefitLimitationConf(
                userMaxBatchSize = readDouble(json.fields["user_max_batch_size"]),
                userLimitationValidTime = readInt64(json.fields["user_limitation_valid_time"]),
            )
        }
    }
}
