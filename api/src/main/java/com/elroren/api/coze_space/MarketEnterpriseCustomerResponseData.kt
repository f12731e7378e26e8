/*
 * Holds the customer item list of an enterprise-customer response;
 * MarketEnterpriseCustomerResponse.fromJson builds it, and toJson writes it back under the data
 * key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 企业客户列表数据
 * 
 * @param items 客户列表数据
 */
data class MarketEnterpriseCustomerResponseData(
    val items: List<MarketEnterpriseCustomerItem>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to bamValueOrNull(items)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MarketEnterpriseCustomerResponseData? =
            json?.let {
                MarketEnterpriseCustomerResponseData(
                    readList(json.fields["items"]) { value ->
                        readObject(value) { MarketEnterpriseCustomerItem.fromJson(it) }
                    }
                )
            }
    }
}
