/*
 * Carries one optional connection command code under the key Code. toJson writes it with
 * bamValueOrNull, and fromJson decodes it with FrontierConnectionCmdCode.fromJson, so an
 * unrecognized code leaves code null.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class FrontierConnectionCmd(val code: FrontierConnectionCmdCode? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("Code" to bamValueOrNull(code))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FrontierConnectionCmd? = json?.let {
            FrontierConnectionCmd(
                code = FrontierConnectionCmdCode.fromJson(it.fields["Code"])
            )
        }
    }
}
