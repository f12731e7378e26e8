/*
 * Holds a response payload of nested data, a code and a message, and converts it to and from a
 * BamValue object. toJson and fromJson use the same three keys, so fromJson reads back what toJson
 * writes, with the nested data handed to ModelStartEstimatedTrainingCostData.fromJson.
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

data class ModelStartEstimatedTrainingCostResponse(
    public val data: ModelStartEstimatedTrainingCostData? = null,
    public val code: String? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is kept as a String but written as a 64-bit number, which matches readInt64 on the way
     * in.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ModelStartEstimatedTrainingCostResponse? {
            if (json == null) return null
            return ModelStartEstimatedTrainingCostResponse(
                json.fields["data"].readObject { ModelStartEstimatedTrainingCostData.fromJson(it) },
                json.fields["code"].readInt64(),
                json.fields["msg"].readString()
            )
        }
    }
}
