/*
 * Models a flag and an environment name, mapped to the JSON keys Open and Env. BaseBase nests this
 * object under its TrafficEnv key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class BaseTrafficEnv(
    val open: Boolean? = null,
    val env: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Open" to open.bamValueOrNull(),
        "Env" to env.bamValueOrNull()
    )

    companion object {
        // Returns null only when the object itself is null. Otherwise each property takes what
        // readBoolean or readString gives for its key.
        fun fromJson(json: BamValue.ObjectValue?): BaseTrafficEnv? {
            val json = json ?: return null
            return BaseTrafficEnv(
                open = json.fields["Open"].readBoolean(),
                env = json.fields["Env"].readString()
            )
        }
    }
}
