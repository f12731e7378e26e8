/*
 * Converts a bot-update reply of code, message and a nested DeveloperApiUpdateBotData to and from
 * a BamValue object, passing the nested part to that class.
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

data class DeveloperApiUpdateBotResponse(val code: kotlin.String? = null, val msg: kotlin.String? = null, val data: DeveloperApiUpdateBotData? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamInt64NumberOrNull(code), "msg" to bamValueOrNull(msg), "data" to bamValueOrNull(data))
    companion object {
        // data is parsed by passing readObject's value to DeveloperApiUpdateBotData.fromJson; code
        // uses the int64 readers, as in the API-key reply.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateBotResponse? = json?.let { DeveloperApiUpdateBotResponse(code = it.fields["code"].readInt64(), msg = it.fields["msg"].readString(), data = it.fields["data"].readObject { value -> DeveloperApiUpdateBotData.fromJson(value) }) }
    }
}
