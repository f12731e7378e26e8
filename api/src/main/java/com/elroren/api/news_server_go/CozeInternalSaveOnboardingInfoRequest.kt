/*
 * Maps a request that pairs a user id with response content to and from a BamValue object, under
 * the keys user_id and response_content.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeInternalSaveOnboardingInfoRequest(

    // 64-bit id kept as a string, written to JSON as an int64 number
    val userId: String? = null,

    val responseContent: String? = null,

) : BamJsonSerializable {
    /**
     * Both fields are Kotlin strings, but the user id goes through the int64 helper and the
     * content goes through bamValueOrNull, so in JSON one is a number and the other is text.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamInt64NumberOrNull(userId),

        "response_content" to bamValueOrNull(responseContent),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeInternalSaveOnboardingInfoRequest? {
            // A null object gives null; otherwise each field is read on its own with the helper
            // that matches how toJson wrote it.
            if (json == null) return null
            return CozeInternalSaveOnboardingInfoRequest(
                userId = json.fields["user_id"].readInt64(),

                responseContent = json.fields["response_content"].readString(),
            )
        }
    }
}
