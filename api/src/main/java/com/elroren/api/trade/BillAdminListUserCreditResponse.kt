/*
 * Wraps the admin user-credit listing result as a data payload plus a numeric code and a message,
 * and converts it to and from a BamValue object under matching keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BillAdminListUserCreditResponse(
    public val data: BillAdminListUserCreditData? = null,
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )

    public companion object {
        // Returns null for a null object; otherwise data is decoded through readObject into
        // BillAdminListUserCreditData, and code is read as a double, so a code of 0 comes back as
        // 0.0.
        public fun fromJson(json: BamValue.ObjectValue?): BillAdminListUserCreditResponse? {
            if (json == null) return null
            return BillAdminListUserCreditResponse(
                data = readObject(json.fields["data"]) { BillAdminListUserCreditData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
