/*
 * Carries the fields of a Frontier auth request: product and app IDs as doubles, a device ID,
 * free-form params and headers kept as raw BamValue maps, and a connection UUID, all written and
 * read under capitalized keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class FrontierAuthRequest(
    val productID: Double? = null,
    val appID: Double? = null,
    val deviceID: String? = null,
    val params: Map<String, BamValue>? = null,
    val headers: Map<String, BamValue>? = null,
    val connUUID: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // DeviceID is held as a String, yet it is written with bamInt64NumberOrNull and read back
        // with readInt64, so those two helpers must agree on its wire form.
        return bamObject(
            "ProductID" to bamValueOrNull(this.productID),
            "AppID" to bamValueOrNull(this.appID),
            "DeviceID" to bamInt64NumberOrNull(this.deviceID),
            "Params" to bamValueOrNull(this.params),
            "Headers" to bamValueOrNull(this.headers),
            "ConnUUID" to bamValueOrNull(this.connUUID)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FrontierAuthRequest? {
            // Returns null only for a null object; a missing field leaves just that property to
            // whatever its read helper gives.
            if (json == null) return null
            return FrontierAuthRequest(
                productID = json.fields["ProductID"].readDouble(),
                appID = json.fields["AppID"].readDouble(),
                deviceID = json.fields["DeviceID"].readInt64(),
                params = json.fields["Params"].readJsonObject(),
                headers = json.fields["Headers"].readJsonObject(),
                connUUID = json.fields["ConnUUID"].readString()
            )
        }
    }
}
