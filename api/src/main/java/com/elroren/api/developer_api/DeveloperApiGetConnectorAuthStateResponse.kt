/*
 * Reply envelope that pairs code and msg with a DeveloperApiGetConnectorAuthStateData payload. The
 * companion fromJson reads the same keys that toJson writes and hands the data object to
 * DeveloperApiGetConnectorAuthStateData.fromJson through readObject.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiGetConnectorAuthStateResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiGetConnectorAuthStateData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // As in the card-info reply, code is a String but is encoded with bamInt64NumberOrNull and
        // decoded with readInt64.
        return bamObject(("code" to bamInt64NumberOrNull(code)), ("msg" to bamValueOrNull(msg)), ("data" to bamValueOrNull(data)))
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetConnectorAuthStateResponse? {
            json ?: return null
            return DeveloperApiGetConnectorAuthStateResponse(code = readInt64(json.fields["code"]), msg = readString(json.fields["msg"]), data = readObject(json.fields["data"], { DeveloperApiGetConnectorAuthStateData.fromJson(it) }))
        }
    }
}
