/*
 * Requests a subscription to a mobile by its name, a single optional field stored under the "name"
 * key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayMobileSubscribeMobileRequest(
    /** mobile名字 */
    val name: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileSubscribeMobileRequest? {
            // A null object returns null, so callers can tell a missing request from one whose
            // name is absent.
            json ?: return null
            return CozeClawGatewayMobileSubscribeMobileRequest(
                name = json.fields["name"].readString(),
            )
        }
    }
}
