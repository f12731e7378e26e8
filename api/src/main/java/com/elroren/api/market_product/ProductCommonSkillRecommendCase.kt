/*
 * Describes a recommended case with a name, a task URL, an image URL and an image URI, and
 * converts them to and from a BamValue object whose keys are the snake_case property names.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProductCommonSkillRecommendCase(
    val name: String? = null,
    val taskUrl: String? = null,
    val imageUrl: String? = null,
    val imageUri: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "task_url" to bamValueOrNull(taskUrl),
        "image_url" to bamValueOrNull(imageUrl),
        "image_uri" to bamValueOrNull(imageUri),
    )

    companion object {
        // Reads each of the four fields with readString under the same keys toJson writes; a null
        // object yields null instead of an instance.
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonSkillRecommendCase? = if (json == null) null else ProductCommonSkillRecommendCase(
        name = readString(json.fields["name"]),
        taskUrl = readString(json.fields["task_url"]),
        imageUrl = readString(json.fields["image_url"]),
        imageUri = readString(json.fields["image_uri"]),
    )
    }
}
