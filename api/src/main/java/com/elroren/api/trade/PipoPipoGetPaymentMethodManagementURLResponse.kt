/*
 * Response envelope holding a numeric code, a message and an optional data payload with the
 * management URL. fromJson decodes the payload by passing the "data" field through readObject into
 * PipoPipoGetPaymentMethodManagementURL.fromJson. toJson writes the payload back under the same
 * key.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PipoPipoGetPaymentMethodManagementURLResponse(
    val data: PipoPipoGetPaymentMethodManagementURL? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    companion object {
        // Null input gives null. Each of the three fields is read on its own.
        fun fromJson(json: BamValue.ObjectValue?): PipoPipoGetPaymentMethodManagementURLResponse? {
            if (json == null) return null
            return PipoPipoGetPaymentMethodManagementURLResponse(
                data = json.fields["data"].readObject { PipoPipoGetPaymentMethodManagementURL.fromJson(it) },
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
            )
        }
    }
}
