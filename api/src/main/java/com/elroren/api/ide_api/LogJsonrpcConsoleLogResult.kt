/*
 * Wraps the optional success flag of a console log result and maps it to and from a BamValue
 * object under the key "success".
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class LogJsonrpcConsoleLogResult(val success: Boolean? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("success" to success.bamValueOrNull())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LogJsonrpcConsoleLogResult? =
            json?.let { LogJsonrpcConsoleLogResult(success = it.fields["success"].readBoolean()) }
    }
}
