/*
 * Holds an optional text result for a chargeback callback and maps it to and from a BamValue
 * object under the lowercase "content" key, so both directions must keep that exact spelling.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PipoChargebackCallbackResponse(
    val content: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to content.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PipoChargebackCallbackResponse? {
            // A null input gives null, so callers can tell a missing response from one whose
            // content is null.
            if (json == null) {
                return null
            }
            return PipoChargebackCallbackResponse(
                content = json.fields["content"].readString()
            )
        }
    }
}
