/*
 * Converts agent display info to and from a Bam JSON object, where toJson and fromJson must use
 * the same keys for a round trip to keep every value.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class VideoVideoAgentInfo(
    val avatarUrl: String? = null,
    val name: String? = null,
    val signature: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "avatar_url" to bamValueOrNull(avatarUrl),
            "name" to bamValueOrNull(name),
            "signature" to bamValueOrNull(signature),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): VideoVideoAgentInfo? =
            json?.let {
                VideoVideoAgentInfo(
                    avatarUrl = readString(it.fields["avatar_url"]),
                    name = readString(it.fields["name"]),
                    signature = readString(it.fields["signature"]),
                )
}
    }
}
