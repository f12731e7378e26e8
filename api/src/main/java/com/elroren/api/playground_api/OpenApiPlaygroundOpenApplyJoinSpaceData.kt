/*
 * Carries the result of a join-space application: the user IDs that were applied successfully and
 * those that failed. toJson and fromJson both map the two lists to applied_success_user_ids and
 * applied_failed_user_ids, so the output of toJson uses the keys that fromJson expects.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

 /**
  * Both lists default to null, so either outcome list can be left unset.
  */
 data class OpenApiPlaygroundOpenApplyJoinSpaceData (
    public val appliedSuccessUserIds:List<String>? = null,
    public val appliedFailedUserIds:List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "applied_success_user_ids" to bamValueOrNull(this.appliedSuccessUserIds),
            "applied_failed_user_ids" to bamValueOrNull(this.appliedFailedUserIds)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenApplyJoinSpaceData? {
            if (json == null) return null
            return OpenApiPlaygroundOpenApplyJoinSpaceData(
                appliedSuccessUserIds = readList(json.fields["applied_success_user_ids"]) { readString(it) },
                appliedFailedUserIds = readList(json.fields["applied_failed_user_ids"]) { readString(it) },
            )
        }
    }
}
