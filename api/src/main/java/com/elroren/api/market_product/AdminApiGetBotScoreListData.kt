/*
 * Holds bot score results: a list of score entries plus a total kept as a Double, read from and
 * written to a wire object under bot_score_list and total.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminApiGetBotScoreListData(
    val botScoreList: List<AdminApiBotScoreInfo>? = null,
    val total: Double? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Null input gives null. Each list element is read as an object and decoded with
         * AdminApiBotScoreInfo.fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetBotScoreListData? = json?.let {
            AdminApiGetBotScoreListData(
                botScoreList = it.fields["bot_score_list"].readList { item -> item.readObject { obj -> AdminApiBotScoreInfo.fromJson(obj) } },
                total = it.fields["total"].readDouble()
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_score_list" to botScoreList.bamValueOrNull(),
        "total" to total.bamValueOrNull()
    )
}
