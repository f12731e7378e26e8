/*
 * Holds an optional text reply to a chargeback callback and maps it to and from an object value
 * under the lowercase key "content".
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PipoChargebackCallbackResponse(
    val content: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to bamValueOrNull(content),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PipoChargebackCallbackResponse? {
            if (json == null) return null
            return PipoChargebackCallbackResponse(
                content = readString(json.fields["content"]),
            )
        }
    }
}
