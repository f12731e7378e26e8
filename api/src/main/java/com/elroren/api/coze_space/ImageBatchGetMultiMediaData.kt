/*
 * Wraps the list of ImageMultiMediaInfo entries that ImageBatchGetMultiMediaResponse carries as
 * its data, stored under the single key multi_media_list.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ImageBatchGetMultiMediaData(
    val multiMediaList: List<ImageMultiMediaInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "multi_media_list" to multiMediaList.bamValueOrNull()
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageBatchGetMultiMediaData? = json?.let {
            ImageBatchGetMultiMediaData(
                multiMediaList = it.fields["multi_media_list"].readList { value -> value.readObject { obj -> ImageMultiMediaInfo.fromJson(obj) } }
            )
        }
    }
}
