/*
 * Wraps the user unique name for a profile update check in a one-key BamValue object, and rebuilds
 * the request from such an object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiUpdateUserProfileCheckRequest(
    val userUniqueName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            Pair("user_unique_name", bamValueOrNull(userUniqueName)),
        )

    companion object {
        // A null object gives null; otherwise the user_unique_name lookup result goes to
        // readString.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            DeveloperApiUpdateUserProfileCheckRequest(
                userUniqueName = readString(json.fields["user_unique_name"])
            )
        }
    }
}
