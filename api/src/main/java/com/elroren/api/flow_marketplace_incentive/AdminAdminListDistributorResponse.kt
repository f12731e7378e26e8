/*
 * Converts a distributor-list response between this data class and a BamValue object tree. toJson
 * puts data, code and message under their keys through bamValueOrNull, and the companion fromJson
 * reads the same keys back. It hands the nested "data" object to
 * AdminAdminListDistributorData.fromJson.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AdminAdminListDistributorResponse(
    val data: AdminAdminListDistributorData? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(this.data),
        "code" to bamValueOrNull(this.code),
        "message" to bamValueOrNull(this.message),
    )

    public companion object {
        // A null object gives a null response, not one with every field null. The code is read as
        // a Double, so a code written as 0 comes back as 0.0.
        public fun fromJson(json: BamValue.ObjectValue?): AdminAdminListDistributorResponse? = if (json == null) {
            null
        } else {
            AdminAdminListDistributorResponse(
                data = readObject(json.fields["data"]) { value -> AdminAdminListDistributorData.fromJson(value) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
