/*
 * Wraps the callback's event type, its parsed data and a raw body, and converts them to and from a
 * BamValue object. The data field nests PipoPipoAgreementDeductionCallbackData through that
 * class's own toJson and fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Because body is a ByteArray, the generated equals and hashCode compare it by reference, not by
 * content.
 */
data class PipoPipoAgreementDeductionCallbackRequest(
    /** 回调类型 */
    val eventType: String? = null,
    val data: PipoPipoAgreementDeductionCallbackData? = null,
    val body: ByteArray? = null
) : BamJsonSerializable {
    /**
     * The body key is spelled "Body" with a capital B, unlike the snake_case keys. fromJson reads
     * the same spelling, so the two must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_type" to bamValueOrNull(eventType),
        "data" to bamValueOrNull(data),
        "Body" to bamValueOrNull(body)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PipoPipoAgreementDeductionCallbackRequest? {
            if (json == null) return null
            return PipoPipoAgreementDeductionCallbackRequest(
                eventType = readString(json.fields["event_type"]),
                data = readObject(json.fields["data"]) { PipoPipoAgreementDeductionCallbackData.fromJson(it) },
                body = readBinary(json.fields["Body"]),
            )
        }
    }
}
