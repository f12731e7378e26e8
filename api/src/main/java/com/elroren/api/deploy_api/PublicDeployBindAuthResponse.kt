/*
 * Wraps a response code, a message and a nested PublicDeployBindAuthData, and converts them to and
 * from a BamValue object. The nested data is written with bamValueOrNull and rebuilt by
 * readObject, which passes its object to PublicDeployBindAuthData.fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployBindAuthResponse(
    val code: Double? = null,
    val msg: String? = null,
    val `data`: PublicDeployBindAuthData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to `data`.bamValueOrNull(),
    )

    companion object {
        // Returns null only for a null json.
        fun fromJson(`json`: BamValue.ObjectValue?): PublicDeployBindAuthResponse? {
            if (`json` == null) return null;
            return PublicDeployBindAuthResponse(
                `json`.fields["code"].readDouble(),
                `json`.fields["msg"].readString(),
                `json`.fields["data"].readObject { PublicDeployBindAuthData.fromJson(it) },
            )
        }
    }
}
