/*
 * Holds the post returned for a post-detail request under the key "post". Its fromJson hands that
 * object to AdminApiPost.fromJson, so the post is decoded by that type's own rules.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class AdminApiGetPostDetailData(
    val post: AdminApiPost? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "post" to bamValueOrNull(post),
    )

    companion object {
        // A null json gives null rather than an instance with a null post.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetPostDetailData? = json?.let {
            AdminApiGetPostDetailData(
                    readObject(it.fields["post"]) { value -> AdminApiPost.fromJson(value) },
            )
        }
    }
}
