/*
 * Carries the mobile id for a screenshot request and converts it to and from a BamValue object
 * keyed "mobile_id".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayMobileMobileScreenShotRequest(
    val mobileId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "mobile_id" to bamValueOrNull(mobileId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileMobileScreenShotRequest? {
            // A null object yields null; otherwise mobileId is read back from the same snake_case
            // key that toJson writes.
            if (json == null) return null
            return CozeClawGatewayMobileMobileScreenShotRequest(
                mobileId = readString(json.fields["mobile_id"]),
            )
        }
    }
}
