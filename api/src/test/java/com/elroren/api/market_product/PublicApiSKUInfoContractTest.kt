/*
 * Decodes a raw SKU object nested in a SKU group, checks each mapped field, then round-trips the
 * decoded SKU.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import org.junit.Assert.assertEquals
import org.junit.Test

class PublicApiSKUInfoContractTest {
    @Test
    fun skuGroupReadsWhatABuyerIsShown() {
        val sku = BamValue.ObjectValue(
            mapOf(
                "id" to BamValue.Int64NumberValue("7300000000000000001"),
                "purchase_mode" to BamValue.NumberValue(2.0),
                "consumer_price_info" to BamValue.ObjectValue(
                    mapOf("final_price" to BamValue.ObjectValue(mapOf("amount" to BamValue.Int64NumberValue("990"), "currency" to BamValue.StringValue("CNY")))),
                ),
                "cloud_drive_capacity_extra" to BamValue.ObjectValue(mapOf("capacity_gb" to BamValue.NumberValue(100.0))),
                "op_tags" to BamValue.ArrayValue(listOf(BamValue.NumberValue(4.0), BamValue.NumberValue(99.0))),
                "highlights" to BamValue.ArrayValue(listOf(BamValue.StringValue("2x quota"))),
            ),
        )

        // The group decoder's result is nullable, hence the !!; only non_renew_skus is given.
        val group = PublicApiProductSKUGroup.fromJson(BamValue.ObjectValue(mapOf("non_renew_skus" to BamValue.ArrayValue(listOf(sku)))))!!
        val read = group.nonRenewSkus!!.single()

        // The id arrives as Int64NumberValue and is read back as a String with all its digits.
        assertEquals("7300000000000000001", read.id)
        // The wire number 2 maps to UsageBased, and the Int64 amount 990 below becomes the String
        // "990".
        assertEquals(ProductCommonPurchaseMode.UsageBased, read.purchaseMode)
        assertEquals(MarketplaceCommonPrice(amount = "990", currency = "CNY"), read.consumerPriceInfo?.finalPrice)
        assertEquals(100.0, read.cloudDriveCapacityExtra?.capacityGb)
        // An unknown tag code is left out rather than failing the SKU.
        assertEquals(listOf(ProductCommonOpTagType.RecommendedPurchase), read.opTags)
        assertEquals(listOf("2x quota"), read.highlights)
        // Encoding the decoded SKU and reading it back must give an equal value, enum lists and
        // nested price included.
        assertEquals(read, PublicApiSKUInfo.fromJson(read.toJson()))
    }
}
