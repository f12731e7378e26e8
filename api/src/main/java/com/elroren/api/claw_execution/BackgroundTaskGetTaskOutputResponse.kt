/*
 * Wraps the reply to a task output request: a data payload, a numeric code and a message. fromJson
 * hands the nested data object to BackgroundTaskGetTaskOutputData.fromJson. toJson writes that
 * value back under the same data key.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BackgroundTaskGetTaskOutputResponse(val data: BackgroundTaskGetTaskOutputData? = null, val code: Double? = null, val msg: String? = null) : BamJsonSerializable {
    companion object {
        fun fromJson(json: ObjectValue?): BackgroundTaskGetTaskOutputResponse? {
            // A null object gives a null response, not a response whose fields are all null.
            if (json == null) return null
            return BackgroundTaskGetTaskOutputResponse(data = readObject(json.fields["data"]) { BackgroundTaskGetTaskOutputData.fromJson(it) }, code = readDouble(json.fields["code"]), msg = readString(json.fields["msg"]))
        }
    }

    override fun toJson(): ObjectValue = bamObject("data" to bamValueOrNull(this.data), "code" to bamValueOrNull(this.code), "msg" to bamValueOrNull(this.msg))
}
