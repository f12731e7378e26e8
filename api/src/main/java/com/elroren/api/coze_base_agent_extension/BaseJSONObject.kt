/*
 * Maps an optional byte array to and from a BamValue object with one field, "Value"; fromJson
 * reverses toJson.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import kotlin.to

/**
 * JSON 对象
 */
data class BaseJSONObject(
    val value: ByteArray? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Value" to value.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BaseJSONObject? {
            // A null input object yields null, not an empty BaseJSONObject.
            json ?: return null
            return BaseJSONObject(
                value = json.fields["Value"].readBinary()
            )
        }
    }
}
