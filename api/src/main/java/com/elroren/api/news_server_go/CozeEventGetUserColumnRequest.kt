/*
 * Holds the options of a user-column request, a cache-bypass flag and onboarding option ids. It
 * maps them to and from "ignore_cache" and "onboarding_option_ids" in a BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class CozeEventGetUserColumnRequest(
    public val ignoreCache: Boolean? = null,
    public val onboardingOptionIds: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ignore_cache" to ignoreCache.bamValueOrNull(),
        "onboarding_option_ids" to onboardingOptionIds.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CozeEventGetUserColumnRequest? = json?.let { value ->
            CozeEventGetUserColumnRequest(
                ignoreCache = value.fields["ignore_cache"].readBoolean(),
                onboardingOptionIds = value.fields["onboarding_option_ids"].readString(),
            )
        }
    }
}
