/*
 * Holds the account, search, filter, sort and paging options of a V2 custom-model list request and
 * converts them to and from a BamValue object. toJson writes each property under a fixed
 * snake_case key, and fromJson reads the same keys back. The key strings in both methods must stay
 * identical for every field to survive a round trip. Enum-typed fields are parsed by their own
 * type's fromJson, and plain values go through the shared read helpers.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every property defaults to null, so callers set only the filters they need. Equality and copy of
 * the data class cover all eleven fields.
 */
data class CustomModelListCustomModelV2Request(
    val accountType: DomainUserCozeAccountType? = null,
    /** 
     *coze 账号ID，可以为空。 
     */
    val cozeAccountId: String? = null,
    /** 
     *企业ID 
     */
    val enterpriseId: String? = null,
    /** 
     *模型 ID 
     */
    val modelId: String? = null,
    /** 
     *搜索关键词 
     */
    val searchKey: String? = null,
    /** 
     *供应商筛选 
     */
    val provider: String? = null,
    /** 
     *来源类型 
     */
    val sourceType: DomainCustomModelCustomModelSourceType? = null,
    /** 
     *排序字段 
     */
    val sortField: String? = null,
    /** 
     *排序方向 
     */
    val sortOrder: String? = null,
    /** 
     *页码 
     */
    val page: Double? = null,
    /** 
     *分页大小 
     */
    val pageSize: Double? = null,
) : BamJsonSerializable {
    /**
     * modelId is a String, yet it is written with bamInt64NumberOrNull rather than bamValueOrNull,
     * and fromJson reads it back with readInt64. Keep these two helpers paired if the field's type
     * changes.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "account_type" to bamValueOrNull(this.accountType),
        "coze_account_id" to bamValueOrNull(this.cozeAccountId),
        "enterprise_id" to bamValueOrNull(this.enterpriseId),
        "model_id" to bamInt64NumberOrNull(this.modelId),
        "search_key" to bamValueOrNull(this.searchKey),
        "provider" to bamValueOrNull(this.provider),
        "source_type" to bamValueOrNull(this.sourceType),
        "sort_field" to bamValueOrNull(this.sortField),
        "sort_order" to bamValueOrNull(this.sortOrder),
        "page" to bamValueOrNull(this.page),
        "page_size" to bamValueOrNull(this.pageSize),
    )

    companion object {
        // A null object gives a null request. A key absent from fields gives a null map lookup,
        // and that null is passed straight to the matching reader or enum parser.
        fun fromJson(json: BamValue.ObjectValue?): CustomModelListCustomModelV2Request? {
            if (json == null) return null
            return CustomModelListCustomModelV2Request(
                accountType = DomainUserCozeAccountType.fromJson(json.fields["account_type"]),
                cozeAccountId = readString(json.fields["coze_account_id"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
                modelId = readInt64(json.fields["model_id"]),
                searchKey = readString(json.fields["search_key"]),
                provider = readString(json.fields["provider"]),
                sourceType = DomainCustomModelCustomModelSourceType.fromJson(json.fields["source_type"]),
                sortField = readString(json.fields["sort_field"]),
                sortOrder = readString(json.fields["sort_order"]),
                page = readDouble(json.fields["page"]),
                pageSize = readDouble(json.fields["page_size"]),
            )
        }

    }
}
