/*
 * Holds the detail record for a plugin API and converts it to and from a BamValue object with
 * PascalCase keys. The plugin ID is a String in Kotlin but a 64-bit number on the wire. The other
 * fields are plain strings, apart from the debug example, which nests as its own object.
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

data class DeveloperApiApiDetailData(
    val pluginID: String? = null,
    val apiName: String? = null,
    val inputs: String? = null,
    val outputs: String? = null,
    val icon: String? = null,
    val name: String? = null,
    val desc: String? = null,
    val debugExample: DeveloperApiDebugExample? = null,
) : BamJsonSerializable {
    /**
     * PluginID is the only field encoded as a number, through bamInt64NumberOrNull. The property
     * stays text in Kotlin, so it must hold a value that can be read as a 64-bit integer.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "PluginID" to bamInt64NumberOrNull(pluginID),
        "ApiName" to bamValueOrNull(apiName),
        "Inputs" to bamValueOrNull(inputs),
        "Outputs" to bamValueOrNull(outputs),
        "Icon" to bamValueOrNull(icon),
        "Name" to bamValueOrNull(name),
        "Desc" to bamValueOrNull(desc),
        "DebugExample" to bamValueOrNull(debugExample),
    )

    companion object {
        // A null object gives null. readInt64 is the counterpart of the int64 encoding in toJson,
        // so the number becomes the String pluginID again. DebugExample is decoded through
        // readObject into DeveloperApiDebugExample.fromJson, and each other key is read as a
        // string.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiApiDetailData? = json?.let {
            DeveloperApiApiDetailData(
                pluginID = readInt64(it.fields["PluginID"]),
                apiName = readString(it.fields["ApiName"]),
                inputs = readString(it.fields["Inputs"]),
                outputs = readString(it.fields["Outputs"]),
                icon = readString(it.fields["Icon"]),
                name = readString(it.fields["Name"]),
                desc = readString(it.fields["Desc"]),
                debugExample = readObject(it.fields["DebugExample"]) { value -> DeveloperApiDebugExample.fromJson(value) },
            )
        }
    }
}
