/*
 * Converts the reply to an API-key update, a code and a message, to and from a BamValue object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiUpdateApiKeyResponse(val code: kotlin.String? = null, val msg: kotlin.String? = null) : BamJsonSerializable {
    /**
     * code is a String here but is written with bamInt64NumberOrNull and read back with readInt64;
     * if its type changes, both calls must change with it.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamInt64NumberOrNull(code), "msg" to bamValueOrNull(msg))
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateApiKeyResponse? = json?.let { DeveloperApiUpdateApiKeyResponse(code = it.fields["code"].readInt64(), msg = it.fields["msg"].readString()) }
    }
}
