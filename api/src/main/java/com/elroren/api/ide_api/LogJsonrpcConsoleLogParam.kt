/*
 * Holds one optional message string and maps it to and from a BamValue object under the key
 * "message".
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class LogJsonrpcConsoleLogParam(val message: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "message" to message.bamValueOrNull(),
    )

    companion object {
        // A null input object gives a null result rather than a param with a null message.
        fun fromJson(json: BamValue.ObjectValue?): LogJsonrpcConsoleLogParam? = json?.let {
            LogJsonrpcConsoleLogParam(message = it.fields["message"].readString())
        }
    }
}
