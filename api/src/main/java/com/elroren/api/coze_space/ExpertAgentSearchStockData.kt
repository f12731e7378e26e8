/*
 * Carries the result of a stock and sector search: a list of stock entries, a list of sector names
 * and a list of hot sector names. toJson and the companion fromJson use the same snake_case keys,
 * so an object written by one can be read back by the other, with stock entries delegated to
 * ExpertAgentStockInfo.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 搜索股票、板块返回结果
 */
data class ExpertAgentSearchStockData(
    val stockList: List<ExpertAgentStockInfo>? = null,
    val sectorList: List<String>? = null,
    val hotSectorList: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "stock_list" to stockList.bamValueOrNull(),
        "sector_list" to sectorList.bamValueOrNull(),
        "hot_sector_list" to hotSectorList.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentSearchStockData? {
            // A null input gives a null result rather than an object with empty lists, so callers
            // must check for null.
            json ?: return null
            return ExpertAgentSearchStockData(
                stockList = json.fields["stock_list"].readList { it.readObject(ExpertAgentStockInfo.Companion::fromJson)  },
                sectorList = json.fields["sector_list"].readList { it.readString()  },
                hotSectorList = json.fields["hot_sector_list"].readList { it.readString()  }
            )
        }
    }
}
