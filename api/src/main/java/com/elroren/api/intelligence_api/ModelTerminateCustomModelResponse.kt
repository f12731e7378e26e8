/*
 * Response with only a code and a message, written to a BamValue object by toJson and parsed back
 * by fromJson under the same keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ModelTerminateCustomModelResponse(
    public val code: String? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ModelTerminateCustomModelResponse? {
            if (json == null) return null
            return ModelTerminateCustomModelResponse(
                json.fields["code"].readInt64(),
                json.fields["msg"].readString()
            )
        }
    }
}
