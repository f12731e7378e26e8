/*
 * Models the response to a project status request: a nested SandboxProjectStatus object plus a
 * numeric code and a message. Each is optional and mapped to the status, code and msg keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SandboxGetProjectStatusResp(
    val status: SandboxProjectStatus? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null input yields null. status is decoded by passing its field to readObject together
         * with SandboxProjectStatus::fromJson, so the nested shape is defined there.
         */
        fun fromJson(json: BamValue.ObjectValue?): SandboxGetProjectStatusResp? = json?.let {
            SandboxGetProjectStatusResp(
                status = it.fields["status"].readObject(SandboxProjectStatus::fromJson),
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "status" to status.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )
}
