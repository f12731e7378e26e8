/*
 * Converts an authentication reply to and from a BamValue object. toJson writes the four fields
 * under capitalized keys, and the companion fromJson reads the same keys back, so a key renamed on
 * one side must be renamed on the other.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readString

data class FrontierAuthResponse(
    val userID: String? = null,
    val downPubParams: Map<String, BamValue>? = null,
    val upPubParams: Map<String, BamValue>? = null,
    val groups: List<String>? = null
) : BamJsonSerializable {
    /**
     * UserID is held as a String here, but it is written with bamInt64NumberOrNull and read back
     * with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "UserID" to bamInt64NumberOrNull(userID),
        "DownPubParams" to bamValueOrNull(downPubParams),
        "UpPubParams" to bamValueOrNull(upPubParams),
        "Groups" to bamValueOrNull(groups)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FrontierAuthResponse? = json?.let {
            // Each Groups item is decoded separately by readString inside readList.
            FrontierAuthResponse(
                userID = readInt64(it.fields["UserID"]),
                downPubParams = readJsonObject(it.fields["DownPubParams"]),
                upPubParams = readJsonObject(it.fields["UpPubParams"]),
                groups = readList(it.fields["Groups"]) { itemValue -> readString(itemValue) }
            )
        }
    }
}
