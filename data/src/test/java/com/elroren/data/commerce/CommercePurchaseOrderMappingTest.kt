/*
 * Runs the commerce repository over a fake trade adapter that records each request body and
 * returns whatever reply the test has set. The date and minute formatters are stubs, and the
 * account is fixed. The tests cover a storage-expansion order page, an error code and a credit
 * balance summary.
 */
package com.elroren.data.commerce

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.readInt64
import com.elroren.api.readString
import com.elroren.api.trade.TradeApiAdapter
import com.elroren.data.common.ApiErrorMapper
import com.elroren.data.obj
import com.elroren.domain.commerce.PurchaseOrderKind
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Purchase orders and credit balances from trade responses, through the trade API's own adapter. */
class CommercePurchaseOrderMappingTest {
    private val requests = mutableListOf<BamValue.ObjectValue>()
    /**
     * Each test assigns its reply here before calling the repository. Requests made earlier in the
     * same test stay in the requests list.
     */
    private var response: BamValue.ObjectValue = obj()

    /**
     * The stub formatters only prefix their input, so any text they produce is easy to spot in
     * assertions.
     */
    private val repository = CozeCommerceRepository(
        tradeApi = TradeApiAdapter { _: BamEndpoint, request -> requests += request; response },
        commerceMapper = CommerceMapper(commerceFormatters({ "date:$it" }, { "minute:$it" })),
        apiErrorMapper = ApiErrorMapper(),
        defaultUsageRangeProvider = { 0L to 0L },
        accountContextProvider = { CommerceAccountContext(accountId = "42") },
    )

    @Test
    fun storageOrderMapsAmountsDurationAndExpiry() = runTest {
        // Amounts are in hundredths: "12345" is expected as "¥ 123.45", and the paid "9900" as "¥
        // 99.00".
        response = obj(
            "code" to num(0.0),
            "data" to obj(
                "order_list" to BamValue.ArrayValue(
                    listOf(
                        obj(
                            "id" to str("7"),
                            "order_id" to str("o-7"),
                            "product_name" to str("扩容"),
                            "amount" to str("12345"),
                            "currency" to str("CNY"),
                            "purchase_timestamp" to str("1700000000"),
                            "is_product_valid" to BamValue.BooleanValue(true),
                            "order_amount_detail" to obj("paied_amount" to str("9900"), "currency" to str("CNY")),
                            "biz_info" to obj("drive_expand" to obj("duration" to str("1"), "duration_unit" to num(6.0))),
                        ),
                    ),
                ),
                "has_more" to BamValue.BooleanValue(true),
                "next_index" to str("n2"),
            ),
        )

        val page = repository.getPurchaseOrders(PurchaseOrderKind.StorageExpansion, "  ", 0).getOrThrow()

        val order = page.orders.single()
        assertEquals("¥ 123.45", order.amountText)
        assertEquals("¥ 99.00", order.paidAmountText)
        assertEquals("1年", order.durationText)
        assertEquals(1_700_000_000L, order.purchaseTimestampSeconds)
        // The expected expiry is the purchase time plus one 365-day year: 1_700_000_000 +
        // 31_536_000 = 1_731_536_000 seconds.
        assertEquals(1_700_000_000L + 365L * 86_400L, order.storageExpansionExpiryTimestampSeconds)
        assertEquals("n2", page.nextPageToken)
        assertTrue(page.hasMore)
        // A blank token is sent as none, a count below one as one, and the kind as its order type.
        val request = requests.single().fields
        assertNull(readString(request["page_token"]))
        // Count is read back as int64 text, so the clamped value arrives as the string "1".
        assertEquals("1", readInt64(request["count"]))
    }

    @Test
    fun errorCodeFailsBeforeMapping() = runTest {
        // The reply carries a valid empty order list, so the failure can only come from the
        // non-zero code, and its message is the server's.
        response = obj("code" to num(4001.0), "message" to str("no"), "data" to obj("order_list" to BamValue.ArrayValue(emptyList())))

        val result = repository.getPurchaseOrders(PurchaseOrderKind.Points, null, 20)

        assertEquals("no", result.exceptionOrNull()?.message)
    }

    @Test
    fun creditBalanceFormatsAmountsAndSources() = runTest {
        // Expected results: the total "1234567.5" gains thousands separators and keeps its one
        // decimal, and the remain "-3" counts as zero or negative.
        response = obj(
            "code" to num(0.0),
            "data" to obj(
                "total_balance" to str("1234567.5"),
                "total_remain" to str("-3"),
                "items" to BamValue.ArrayValue(
                    listOf(obj("source" to num(24.0), "remaining" to str("10"), "total" to str("20"), "title" to str("活动"))),
                ),
            ),
        )

        val summary = repository.getCreditBalanceSummary("u").getOrThrow()

        assertEquals("1,234,567.5", summary.totalBalance)
        assertTrue(summary.totalRemainAmount!!.isZeroOrNegative)
        assertEquals(com.elroren.domain.commerce.CreditBalanceSource.Activity, summary.items.single().source)
    }

    private fun str(value: String) = BamValue.StringValue(value)
    private fun num(value: Double) = BamValue.NumberValue(value)
}
