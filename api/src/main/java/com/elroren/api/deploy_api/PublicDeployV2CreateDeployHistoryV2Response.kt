/*
 * Maps a deploy-history response (a numeric code, a message and a nested
 * PublicDeployV2CreateDeployHistoryV2Data) to and from a BamValue object keyed "code", "msg" and
 * "data". toJson and fromJson use the same three keys, so a value written by one can be read back
 * by the other.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployV2CreateDeployHistoryV2Response(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployV2CreateDeployHistoryV2Data? = null,
) : BamJsonSerializable {
    /**
     * The nested data object stays under its own "data" key rather than being merged into this
     * object.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull()
    )

    companion object {
        // A null input yields null; otherwise each key is read on its own, and the nested object
        // is handed to PublicDeployV2CreateDeployHistoryV2Data.fromJson through readObject.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2CreateDeployHistoryV2Response? {
            if (json == null) {
                return null
            }
            return PublicDeployV2CreateDeployHistoryV2Response(
                json.fields["code"].readDouble(),
                json.fields["msg"].readString(),
                json.fields["data"].readObject { PublicDeployV2CreateDeployHistoryV2Data.fromJson(it) },
            )
        }
    }
}
