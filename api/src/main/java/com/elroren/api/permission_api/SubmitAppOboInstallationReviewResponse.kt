/*
 * Holds the code and msg returned for an installation review submission, converting them to and
 * from a BamValue object under those same two keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SubmitAppOboInstallationReviewResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )
    companion object {
        // A null object gives a null response; both fields are read from the object's fields map
        // by key.
        fun fromJson(json: BamValue.ObjectValue?): SubmitAppOboInstallationReviewResponse? = if (json == null) {
            null
        } else {
            SubmitAppOboInstallationReviewResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
