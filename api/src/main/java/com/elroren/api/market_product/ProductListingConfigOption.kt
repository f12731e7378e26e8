/*
 * Carries two flags, written to and read from a BAM object under NeedPublishMode and NeedCategory.
 * One says whether listing needs a publish mode, and the other whether it needs a category.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

/**
 * 上架配置选项
 */
data class ProductListingConfigOption(
    /**
     * 是否需要上架模式
     */
    val needPublishMode: Boolean? = null,
    /**
     * 是否需要分类
     */
    val needCategory: Boolean? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null for a null object. Otherwise each flag is read with readBoolean into a
         * Boolean? field, so a flag can stay null instead of becoming false.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProductListingConfigOption? {
            if (json == null) {
                return null
            }
            return ProductListingConfigOption(
                needPublishMode = json.fields["NeedPublishMode"].readBoolean(),
                needCategory = json.fields["NeedCategory"].readBoolean()
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "NeedPublishMode" to needPublishMode.bamValueOrNull(),
            "NeedCategory" to needCategory.bamValueOrNull(),
        )
    }
}
