/*
 * Wraps an optional group command under the key GroupCmd. fromJson reads that field with
 * readObject and passes it to FrontierGroupCmd.fromJson, and toJson writes it back through
 * bamValueOrNull.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class FrontierCmd(val groupCmd: FrontierGroupCmd? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("GroupCmd" to bamValueOrNull(groupCmd))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FrontierCmd? = json?.let {
            FrontierCmd(readObject(it.fields["GroupCmd"]) {v -> FrontierGroupCmd.fromJson(v)})
        }
    }
}
