/*
 * Holds the text reply to the agreement deduction callback and maps it to and from a BamValue
 * object under the lower-case key "content".
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PipoPipoGWAgreementDeductionCallbackResponse(
    public val content: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "content" to bamValueOrNull(content),
        )
    }

    public companion object {
        /**
         * Returns null for a null object; otherwise reads content with readString, so this key
         * must stay the same as the one toJson writes.
         */
        public fun fromJson(json: BamValue.ObjectValue?): PipoPipoGWAgreementDeductionCallbackResponse? {
            if (json == null) return null
            return PipoPipoGWAgreementDeductionCallbackResponse(
                content = readString(json.fields["content"]),
            )
        }
    }
}
