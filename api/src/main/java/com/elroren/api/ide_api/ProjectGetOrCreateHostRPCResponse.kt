/*
 * Wraps a ProjectProjectHost result with a numeric code and a message. It writes to a BamValue
 * object and reads back from one by the same three keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectGetOrCreateHostRPCResponse(
    val data: ProjectProjectHost? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(this.data),
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
    )
    companion object {
        // A null object yields a null response rather than one with all fields null. The data
        // field is decoded by ProjectProjectHost.fromJson through readObject.
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetOrCreateHostRPCResponse? = json?.let { _j ->
            ProjectGetOrCreateHostRPCResponse(
                data = readObject(_j.fields["data"]) { it -> ProjectProjectHost.fromJson(it) },
                code = readDouble(_j.fields["code"]),
                msg = readString(_j.fields["msg"])
            )
        }
    }
}
