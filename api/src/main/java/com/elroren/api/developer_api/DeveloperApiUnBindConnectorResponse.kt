/*
 * Holds the code and message returned by unbinding a connector. toJson and fromJson use the same
 * two keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiUnBindConnectorResponse(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * code is stored as a String but goes through the int64 helpers in both directions, while msg
     * uses the plain string helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // A null object yields null, and absent keys reach the readers as null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUnBindConnectorResponse? = json?.let {
            DeveloperApiUnBindConnectorResponse(
            code = readInt64(it.fields["code"]),
            msg = readString(it.fields["msg"])
        )
        }
    }
}
