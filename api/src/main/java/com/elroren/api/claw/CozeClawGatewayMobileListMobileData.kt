/*
 * Wraps a list of mobile items for JSON. toJson emits it under the key mobiles, and fromJson
 * rebuilds each element through readObject and then CommonMobileMobileItem.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class CozeClawGatewayMobileListMobileData(
    val mobiles: List<CommonMobileMobileItem>? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "mobiles" to bamValueOrNull(mobiles)
    )
    companion object {
        fun fromJson(json: ObjectValue?): CozeClawGatewayMobileListMobileData? {
            // Null input returns null before any field is read.
            if (json == null) return null
            return CozeClawGatewayMobileListMobileData(
                mobiles = readList(json.`fields`["mobiles"]) { readObject(it) { CommonMobileMobileItem.fromJson(it) } },
            )
        }
    }
}
