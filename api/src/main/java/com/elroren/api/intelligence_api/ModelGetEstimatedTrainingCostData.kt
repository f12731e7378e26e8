/*
 * Holds an estimated training cost result and converts it to and from a BAM object under
 * snake_case keys. cost and unitCost are doubles. token and epocs are kept as String but go
 * through the int64 reader and writer.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64

data class ModelGetEstimatedTrainingCostData(
    val cost: Double? = null,
    val token: String? = null,
    val unitCost: Double? = null,
    val epocs: String? = null,
    val hasFinish: Boolean? = null,
) : BamJsonSerializable {

    companion object {
        /**
         * Returns null only for a null object. Otherwise each field is filled from its own key,
         * independently of the others.
         */
        fun fromJson(json: BamValue.ObjectValue?): ModelGetEstimatedTrainingCostData? {
            if (json == null) {
                return null
            }
            return ModelGetEstimatedTrainingCostData(
                cost = readDouble(json.fields["cost"]),
                token = readInt64(json.fields["token"]),
                unitCost = readDouble(json.fields["unit_cost"]),
                epocs = readInt64(json.fields["epocs"]),
                hasFinish = readBoolean(json.fields["has_finish"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // Uses the same keys that fromJson reads, including unit_cost and has_finish, so renaming
        // a key in one needs the same change in the other.
        return bamObject(
            "cost" to cost.bamValueOrNull(),
            "token" to token.bamInt64NumberOrNull(),
            "unit_cost" to unitCost.bamValueOrNull(),
            "epocs" to epocs.bamInt64NumberOrNull(),
            "has_finish" to hasFinish.bamValueOrNull()
        )
    }
}
