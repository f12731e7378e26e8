/*
 * Wraps the reply to the by-computer project listing: a numeric code, a message and a nested
 * PublicDeployListProjectByComputerData, converted to and from a BamValue object under the same
 * code, msg and data keys as the domain-related response.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployListProjectByComputerResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployListProjectByComputerData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployListProjectByComputerResponse? {
            json ?: return null
            return PublicDeployListProjectByComputerResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = json.fields["data"].let { readObject(it) { PublicDeployListProjectByComputerData.fromJson(it) } }
            )
        }
    }
}
