/*
 * Moves a post id and a cookie string to and from a BAM JSON object, using the same two keys in
 * toJson and fromJson.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicApiPinPostRequest(
    val postId: String? = null,
    val cookie: String? = null,
) : BamJsonSerializable {
    /**
     * The cookie key is spelled "Cookie" with a capital C, unlike post_id. fromJson reads that
     * exact spelling, so renaming it on one side alone would lose the value.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "post_id" to bamInt64NumberOrNull(postId),
            "Cookie" to bamValueOrNull(cookie),
        )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiPinPostRequest? {
            val obj = json ?: return null
            return PublicApiPinPostRequest(
                postId = readInt64(obj.fields["post_id"]),
                cookie = readString(obj.fields["Cookie"]),
            )
        }
    }
}
