/*
 * Converts a project-info reply between a typed object and a BamValue object. toJson writes code,
 * msg and data under the same keys, and fromJson reads them back, handing the nested data object
 * to ProjectGetProjectInfoData.fromJson.
 */
package com.elroren.api.claw_collab_risk

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectGetProjectInfoResponse (
    val code: Double? = null,
    val msg: String? = null,
    val data: ProjectGetProjectInfoData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull()
    )

    companion object {
        // A null object yields a null response rather than one whose fields are all null.
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetProjectInfoResponse? = json?.let {
            ProjectGetProjectInfoResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> ProjectGetProjectInfoData.fromJson(value) }
            )
        }
    }
}
