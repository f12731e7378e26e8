/*
 * Calls the trade adapter's credit balance check with a fake executor that captures the request
 * and the endpoint's keys. It then checks how the request fields are encoded and how the verdict
 * is decoded.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class CreditBalanceCheckContractTest {
    @Test
    fun checkSendsEveryFieldItsEndpointCarriesAndReadsTheVerdict() = runBlocking {
        var sent: BamValue.ObjectValue? = null
        var sentKeys: Set<String> = emptySet()
        val api = TradeApiAdapter { endpoint, request ->
            sent = request
            // Every key the endpoint may send, whether in the query or the body.
            sentKeys = endpoint.queryKeys + endpoint.bodyKeys
            BamValue.ObjectValue(
                mapOf(
                    "code" to BamValue.NumberValue(0.0),
                    "data" to BamValue.ObjectValue(
                        mapOf("pass" to BamValue.BooleanValue(false), "deny_reason" to BamValue.NumberValue(3.0)),
                    ),
                ),
            )
        }

        // getOrThrow fails the test with the adapter's own exception if the call gave a failed
        // Result.
        val response = api.publicCheckUserCreditBalance(
            BillPublicCheckUserCreditBalanceRequest(
                accountType = CommonCozeAccountType.Personal,
                cozeAccountId = "9007199254740993",
                bizType = CommonCozeBizType.CozeSpace,
                autoCreateCurrentCycle = true,
            ),
        ).getOrThrow()

        val fields = sent!!.fields
        // The executor sends only the keys its endpoint lists, so each field written must be listed.
        assertEquals(emptySet<String>(), fields.keys - sentKeys)
        // The String account id is written as Int64NumberValue, keeping all its digits.
        assertEquals(BamValue.Int64NumberValue("9007199254740993"), fields["coze_account_id"])
        assertEquals(BamValue.BooleanValue(true), fields["auto_create_current_cycle"])
        // CozeSpace is written as the wire number 1.
        assertEquals(BamValue.NumberValue(1.0), fields["biz_type"])
        // pass false and deny_reason 3 decode to a result carrying MonthlyLimiterExceeded.
        assertEquals(BillCreditBalanceCheckResult(pass = false, denyReason = BillCreditBalanceDenyReason.MonthlyLimiterExceeded), response.data)
    }
}
