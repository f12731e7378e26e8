/*
 * Wraps one optional err string, written to and read from the "err" key of a BamValue object.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SandboxErrData(
    val err: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "err" to err.bamValueOrNull()
    )

    companion object {
        // A null object gives null rather than an empty instance; otherwise err is whatever
        // readString yields for the "err" field.
        fun fromJson(json: BamValue.ObjectValue?): SandboxErrData? {
            if (json == null) return null
            return SandboxErrData(
                err = json.fields["err"].readString()
            )
        }
    }
}
