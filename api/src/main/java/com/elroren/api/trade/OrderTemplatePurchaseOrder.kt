/*
 * Converts one purchase-order record between a BamValue object tree and a Kotlin data class.
 * toJson and the companion fromJson use the same snake_case keys, so a record written by one can
 * be read back by the other. Four fields are held as String in Kotlin but written through
 * bamInt64NumberOrNull and read through readInt64: id, amount, purchaseTimestamp and productId.
 * The three typed fields are each parsed by their own type's fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every property defaults to null, so a record can be built from any subset of keys, and the data
 * class gives value equality and copy.
 */
data class OrderTemplatePurchaseOrder(
    val id: String? = null,
    val orderId: String? = null,
    val productIcon: String? = null,
    val productName: String? = null,
    val productDesc: String? = null,
    val orderType: CommonOrderType? = null,
    val amount: String? = null,
    val currency: String? = null,
    val productType: ProductCommonProductEntityType? = null,
    val placeOrderUserRole: MarketplaceCommonUserRole? = null,
    val purchaseTimestamp: String? = null,
    val productId: String? = null
) : BamJsonSerializable {
    /**
     * Each key here must match the key read in fromJson; renaming it on only one side means that
     * field is no longer read back from output written here.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "order_id" to bamValueOrNull(orderId),
        "product_icon" to bamValueOrNull(productIcon),
        "product_name" to bamValueOrNull(productName),
        "product_desc" to bamValueOrNull(productDesc),
        "order_type" to bamValueOrNull(orderType),
        "amount" to bamInt64NumberOrNull(amount),
        "currency" to bamValueOrNull(currency),
        "product_type" to bamValueOrNull(productType),
        "place_order_user_role" to bamValueOrNull(placeOrderUserRole),
        "purchase_timestamp" to bamInt64NumberOrNull(purchaseTimestamp),
        "product_id" to bamInt64NumberOrNull(productId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderTemplatePurchaseOrder? {
            // A null object yields a null record rather than one with all-null fields, so callers
            // can tell an absent record from an empty one.
            if (json == null) return null
            // Each value is found by key in json.fields. Whatever readInt64 returns is stored in a
            // String? property, so numeric fields such as amount come back as text.
            return OrderTemplatePurchaseOrder(
                
        id = readInt64(json.fields["id"]),
        
        orderId = readString(json.fields["order_id"]),
        
        productIcon = readString(json.fields["product_icon"]),
        
        productName = readString(json.fields["product_name"]),
        
        productDesc = readString(json.fields["product_desc"]),
        
        orderType = CommonOrderType.fromJson(json.fields["order_type"]),
        
        amount = readInt64(json.fields["amount"]),
        
        currency = readString(json.fields["currency"]),
        
        productType = ProductCommonProductEntityType.fromJson(json.fields["product_type"]),
        
        placeOrderUserRole = MarketplaceCommonUserRole.fromJson(json.fields["place_order_user_role"]),
        
        purchaseTimestamp = readInt64(json.fields["purchase_timestamp"]),
        
        productId = readInt64(json.fields["product_id"])
    
            )
        }
    }
}
