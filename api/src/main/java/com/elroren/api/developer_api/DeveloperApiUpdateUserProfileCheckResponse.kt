/*
 * Holds the code and msg returned for a profile update check. toJson writes them under the same
 * keys that fromJson reads.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiUpdateUserProfileCheckResponse(
    val code: String? = null,

    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code goes through bamInt64NumberOrNull and msg through bamValueOrNull, the writers that pair
     * with readInt64 and readString below.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            Pair("code", bamInt64NumberOrNull(code)),
            Pair("msg", bamValueOrNull(msg)),
        )

    companion object {
        // Null input yields null rather than a response with both fields unset.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            DeveloperApiUpdateUserProfileCheckResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
