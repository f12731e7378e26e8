/*
 * Wraps a list of AdminRewriteImage entries under the rewrite_images key and converts it to and
 * from a BAM JSON object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminTemplateRewriteData(
    val rewriteImages: List<AdminRewriteImage>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "rewrite_images" to bamValueOrNull(rewriteImages),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminTemplateRewriteData? {
            if (json == null) return null
            // Each list element is first read as an object and then handed to
            // AdminRewriteImage.fromJson, so the parsing of a single image stays in that class.
            return AdminTemplateRewriteData(
                rewriteImages = json.fields["rewrite_images"].readList { item -> item.readObject { AdminRewriteImage.fromJson(it) } }
            )
        }
    }
}
