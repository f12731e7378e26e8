/*
 * Converts the request that marks the opening feedback as shown to and from a JSON object holding
 * two optional booleans, is_all_showed and has_user_profile.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class CozeTopicMarkShowedOpeningFeedbackRequest(
    val isAllShowed: Boolean? = null,
    val hasUserProfile: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "is_all_showed" to bamValueOrNull(isAllShowed),
            "has_user_profile" to bamValueOrNull(hasUserProfile),
        )
    }

    companion object {
        /**
         * A null json gives a null request; otherwise both flags are read by the same keys that
         * toJson writes.
         */
        fun fromJson(json: BamValue.ObjectValue?): CozeTopicMarkShowedOpeningFeedbackRequest? {
            val objectValue = json ?: return null
            return CozeTopicMarkShowedOpeningFeedbackRequest(
                isAllShowed = readBoolean(objectValue.fields["is_all_showed"]),
                hasUserProfile = readBoolean(objectValue.fields["has_user_profile"]),
            )
        }
    }
}
