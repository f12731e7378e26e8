/*
 * Wraps an estimated training cost reply: a nested ModelGetEstimatedTrainingCostData under data,
 * plus code and msg. fromJson passes the data object to that class's own fromJson through
 * readObject. code is kept as a String but read and written with the int64 helpers.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * response
 */
data class ModelGetEstimatedTrainingCostResponse(
    val data: ModelGetEstimatedTrainingCostData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelGetEstimatedTrainingCostResponse? {
            if (json == null) {
                return null
            }
            return ModelGetEstimatedTrainingCostResponse(
                data = readObject(json.fields["data"]) { ModelGetEstimatedTrainingCostData.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }

    /**
     * Writes the same three keys that fromJson reads, so the two methods must change together.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to data.bamValueOrNull(),
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull()
        )
    }
}
