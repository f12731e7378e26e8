/*
 * Holds an optional list of string IDs for the mobile-list request. toJson writes it under the
 * snake_case key mobile_ids, and fromJson reads it back from that same key, passing each element
 * through readString.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class CozeClawGatewayMobileListMobileRequest(
    val mobileIds: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "mobile_ids" to bamValueOrNull(mobileIds)
    )
    companion object {
        fun fromJson(json: ObjectValue?): CozeClawGatewayMobileListMobileRequest? {
            if (json == null) return null
            return CozeClawGatewayMobileListMobileRequest(
                mobileIds = readList(json.`fields`["mobile_ids"]) { readString(it) },
            )
        }
    }
}
