/*
 * Holds the reply to a workflow-process query: a code, a message and a nested data object, each
 * converted to and from a BamValue object tree. toJson and fromJson use the same three keys. The
 * data field is read by passing the nested object to DeveloperApiGetWorkFlowProcessData.fromJson.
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

public data class DeveloperApiGetWorkFlowProcessResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiGetWorkFlowProcessData? = null,
) : BamJsonSerializable {
    /**
     * code is kept as a String in Kotlin but is written through bamInt64NumberOrNull. fromJson
     * reads it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamInt64NumberOrNull(code), "msg" to bamValueOrNull(msg), "data" to bamValueOrNull(data))

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetWorkFlowProcessResponse? = json?.let { DeveloperApiGetWorkFlowProcessResponse(code = readInt64(json.fields["code"]), msg = readString(json.fields["msg"]), data = readObject(json.fields["data"]) { DeveloperApiGetWorkFlowProcessData.fromJson(it) }) }
    }
}
