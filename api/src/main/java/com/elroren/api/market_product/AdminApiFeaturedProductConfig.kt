/*
 * Maps a featured-product configuration between its snake_case wire object and a Kotlin data
 * class: fromJson reads each field and toJson writes the same keys back. The id, the product id
 * and the begin and end times in seconds are held as strings here. They are read with readInt64
 * and written with bamInt64NumberOrNull. The text fields and the two flags go through readString,
 * readBoolean and bamValueOrNull. fromJson and toJson use the same eleven keys, so an object that
 * is read and written again keeps its key names.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 活动商品配置参数
 */
data class AdminApiFeaturedProductConfig(
    val id: String? = null,
    val productId: String? = null,
    /**
     * 活动生效时间（秒级时间戳）
     */
    val beginTimeSecond: String? = null,
    /**
     * 活动结束时间（秒级时间戳）
     */
    val endTimeSecond: String? = null,
    /**
     * 智能体当前活动标签
     */
    val reason: String? = null,
    /**
     * 智能体当前活动项（说明）
     */
    val description: String? = null,
    /**
     * 活动 banner 图片
     */
    val bannerUri: String? = null,
    val bannerUrl: String? = null,
    /**
     * 活动按钮文案
     */
    val buttonText: String? = null,
    /**
     * 是否展示开场白
     */
    val isShowPrologue: Boolean? = null,
    val isValid: Boolean? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null when given null. Otherwise each property comes from its snake_case key, for
         * example begin_time_second fills beginTimeSecond.
         */
        fun fromJson(json: BamValue.ObjectValue?): AdminApiFeaturedProductConfig? = json?.let {
            AdminApiFeaturedProductConfig(
                id = it.fields["id"].readInt64(),
                productId = it.fields["product_id"].readInt64(),
                beginTimeSecond = it.fields["begin_time_second"].readInt64(),
                endTimeSecond = it.fields["end_time_second"].readInt64(),
                reason = it.fields["reason"].readString(),
                description = it.fields["description"].readString(),
                bannerUri = it.fields["banner_uri"].readString(),
                bannerUrl = it.fields["banner_url"].readString(),
                buttonText = it.fields["button_text"].readString(),
                isShowPrologue = it.fields["is_show_prologue"].readBoolean(),
                isValid = it.fields["is_valid"].readBoolean()
            )
        }
    }

    /**
     * Lists every property under the key that fromJson reads it from, so a key renamed here must
     * be renamed there too.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamInt64NumberOrNull(),
        "product_id" to productId.bamInt64NumberOrNull(),
        "begin_time_second" to beginTimeSecond.bamInt64NumberOrNull(),
        "end_time_second" to endTimeSecond.bamInt64NumberOrNull(),
        "reason" to reason.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "banner_uri" to bannerUri.bamValueOrNull(),
        "banner_url" to bannerUrl.bamValueOrNull(),
        "button_text" to buttonText.bamValueOrNull(),
        "is_show_prologue" to isShowPrologue.bamValueOrNull(),
        "is_valid" to isValid.bamValueOrNull()
    )
}
