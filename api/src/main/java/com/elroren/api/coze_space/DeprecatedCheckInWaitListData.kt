/*
 * Holds one optional flag under the key "is_in_wait_list" that says whether the caller is on the
 * wait list. toJson writes it with bamValueOrNull, and fromJson reads it back with readBoolean.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class DeprecatedCheckInWaitListData(
    val isInWaitList: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_in_wait_list" to bamValueOrNull(isInWaitList)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeprecatedCheckInWaitListData? {
            // A null object gives null, not a flag-less instance.
            val value = json ?: return null
            return DeprecatedCheckInWaitListData(
                isInWaitList = readBoolean(value.fields["is_in_wait_list"])
            )
        }
    }
}
