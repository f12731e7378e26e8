/*
 * Converts a response envelope of code, msg and data to and from a BamValue object. fromJson reads
 * back the same three keys that toJson writes, and it passes data to
 * TaskGetShortcutCommandResponseData.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class TaskGetShortcutCommandResponse (
    val code: String? = null,
    val msg: String? = null,
    val data: TaskGetShortcutCommandResponseData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamInt64NumberOrNull(code), "msg" to bamValueOrNull(msg), "data" to bamValueOrNull(data))
    companion object {
        // A null object gives null. code is a String, yet it is read with readInt64 and written
        // with the int64 helper in toJson, not the string path used for msg.
        fun fromJson(json: BamValue.ObjectValue?): TaskGetShortcutCommandResponse? = json?.let { TaskGetShortcutCommandResponse(code = readInt64(json.fields["code"]), msg = readString(json.fields["msg"]), data = readObject(json.fields["data"]) { TaskGetShortcutCommandResponseData.fromJson(it) }) }
    }
}
