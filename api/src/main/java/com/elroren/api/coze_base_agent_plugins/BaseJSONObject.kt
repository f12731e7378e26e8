/*
 * Wraps an optional byte array under the capitalised JSON key "Value"; toJson writes it with
 * bamValueOrNull, fromJson reads it back with readBinary, and a null object passed to fromJson
 * yields null.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

data class BaseJSONObject(
    val value: ByteArray? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "Value" to value.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            BaseJSONObject(
                readBinary(it.fields["Value"])
            )
        }
    }
}
