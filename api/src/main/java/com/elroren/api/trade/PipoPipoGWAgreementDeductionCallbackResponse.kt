/*
 * Carries one optional text value, "content", for an agreement deduction callback response. toJson
 * and fromJson both use the key "content", so renaming it in only one of them breaks round trips.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PipoPipoGWAgreementDeductionCallbackResponse(
    val content: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to content.bamValueOrNull(),
    )

    companion object {
        // Only a null object gives null; any other object builds an instance, whatever "content"
        // holds.
        fun fromJson(json: BamValue.ObjectValue?): PipoPipoGWAgreementDeductionCallbackResponse? {
            if (json == null) return null
            return PipoPipoGWAgreementDeductionCallbackResponse(
                content = json.fields["content"].readString(),
            )
        }
    }
}
