/*
 * Holds seven optional string fields and converts them to and from a BamValue object whose keys
 * are capitalized names such as PluginID and APIName. toJson and fromJson list the same seven
 * keys, so renaming a key on only one side breaks a round trip.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiDoActionRequest(
    val pluginID: String? = null,
    val aPIName: String? = null,
    val botId: String? = null,
    val parameters: String? = null,
    val messageID: String? = null,
    val pluginName: String? = null,
    val deviceID: String? = null,
) : BamJsonSerializable {
    /**
     * MessageID and DeviceID are kept as strings but go through bamInt64NumberOrNull here and
     * readInt64 in fromJson, unlike the other five keys.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "PluginID" to bamValueOrNull(pluginID),
        "APIName" to bamValueOrNull(aPIName),
        "BotId" to bamValueOrNull(botId),
        "Parameters" to bamValueOrNull(parameters),
        "MessageID" to bamInt64NumberOrNull(messageID),
        "PluginName" to bamValueOrNull(pluginName),
        "DeviceID" to bamInt64NumberOrNull(deviceID),
    )

    companion object {
        // An absent key gives a null lookup that is passed straight to the reader, and a null
        // object gives a null request.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDoActionRequest? = json?.let {
            DeveloperApiDoActionRequest(
                pluginID = readString(it.fields["PluginID"]),
                aPIName = readString(it.fields["APIName"]),
                botId = readString(it.fields["BotId"]),
                parameters = readString(it.fields["Parameters"]),
                messageID = readInt64(it.fields["MessageID"]),
                pluginName = readString(it.fields["PluginName"]),
                deviceID = readInt64(it.fields["DeviceID"]),
            )
        }
    }
}
