/*
 * Maps a response made of data, code and msg to and from a BamValue object. toJson writes the
 * three fields under the same keys that fromJson reads, so a value survives a round trip through
 * both.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectGetOrCreateBillingProjectResponse(
    val data: ProjectGetOrCreateBillingProjectData? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(this.data),
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
    )
    companion object {
        // A null input returns null. The nested data object is built by handing its field to
        // ProjectGetOrCreateBillingProjectData.fromJson through readObject, while code is read as
        // a Double.
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetOrCreateBillingProjectResponse? = json?.let { _j ->
            ProjectGetOrCreateBillingProjectResponse(
                data = readObject(_j.fields["data"]) { it -> ProjectGetOrCreateBillingProjectData.fromJson(it) },
                code = readDouble(_j.fields["code"]),
                msg = readString(_j.fields["msg"])
            )
        }
    }
}
