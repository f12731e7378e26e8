/*
 * Wraps the single appid used to delete an app. It is written and read under the lowercase key
 * "appid", with no snake_case split.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeleteAppRequest2(
    val appid: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "appid" to appid.bamValueOrNull(),
    )

    companion object {
        // Returns null only when json is null.
        fun fromJson(json: BamValue.ObjectValue?): DeleteAppRequest2? = json?.let {
            DeleteAppRequest2(
                appid = it.fields["appid"].readString(),
            )
        }
    }
}
