/*
 * Wraps the result of a launch call: a code, a message and the launch data. fromJson parses the
 * data by delegating to DeveloperApiLaunchData.fromJson through readObject.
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

data class DeveloperApiLaunchResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiLaunchData? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiLaunchResponse? {
            if (json == null) {
                return null
            }
            return DeveloperApiLaunchResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { DeveloperApiLaunchData.fromJson(it) }
            )
        }
    }
}
