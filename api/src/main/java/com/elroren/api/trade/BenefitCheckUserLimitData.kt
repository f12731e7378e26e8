/*
 * Holds a list of per-user limit check results and converts it to and from an api object under the
 * key check_user_limit_results, decoding each element through
 * BenefitCheckUserLimitResult.fromJson.
 */
package com.elroren.api.trade

data class BenefitCheckUserLimitData(
    val checkUserLimitResults: List<BenefitCheckUserLimitResult>? = null,
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue =
        com.elroren.api.bamObject(
            "check_user_limit_results" to com.elroren.api.bamValueOrNull(checkUserLimitResults),
        )

    companion object {
        // Returns null only when the input object is null; each list element is unwrapped with
        // readObject before fromJson is applied.
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): BenefitCheckUserLimitData? =
            if (json == null) null else BenefitCheckUserLimitData(
            checkUserLimitResults = com.elroren.api.readList(json.fields["check_user_limit_results"]) { value -> com.elroren.api.readObject(value) { BenefitCheckUserLimitResult.fromJson(it) } },
            )
}
}
