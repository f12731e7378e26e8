/*
 * Holds an optional URL string and maps it to and from a JSON object under the key "url". The
 * response type in this package decodes its "data" field through this fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PipoPipoGetPaymentMethodManagementURL(
    val url: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to url.bamValueOrNull(),
    )

    companion object {
        // A null input returns null. Otherwise an instance is always built, even if "url" is
        // absent.
        fun fromJson(json: BamValue.ObjectValue?): PipoPipoGetPaymentMethodManagementURL? {
            if (json == null) return null
            return PipoPipoGetPaymentMethodManagementURL(
                url = json.fields["url"].readString(),
            )
        }
    }
}
