/*
 * Checks DyPayProcessConfig's outer-pay state methods against its scene, its OuterCounterParams
 * and the isInvokeOForInner flag. It also checks the flags each Scenes value carries and that
 * copy() copies deeply. config sets only a scene and optional outer params, so every other field
 * keeps its default.
 */
package com.android.ttcjpaysdk.base.service.bean

import com.android.ttcjpaysdk.base.service.bean.DyPayProcessConfig.Scenes
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Which counter a pay flow runs in: its scene and outer params decide the outer-pay states. */
@RunWith(RobolectricTestRunner::class)
class DyPayProcessConfigTest {
    private fun config(scene: Scenes?, outer: OuterCounterParams? = null) =
        DyPayProcessConfig().apply { scenes = scene; outerCounterParams = outer }

    @Test
    fun outerPayStatesFollowTheSceneAndWhereThePayStarted() {
        // O_OUTER with default params both pays for an outside app and enters the outer home page.
        assertTrue(config(Scenes.O_OUTER).isOuterPayForOut())
        assertTrue(config(Scenes.O_OUTER).isEnterOuterPayHomePage())
        assertTrue(config(Scenes.O_OUTER_INDEPENDENT).isIndependentOuterPay())
        // The independent outer scene counts as outer pay but does not enter the outer home page.
        assertFalse(config(Scenes.O_OUTER_INDEPENDENT).isEnterOuterPayHomePage())
        assertFalse(config(Scenes.INTEGRATED).isOuterPay())
        // A null scene counts as not outer pay.
        assertFalse(config(null).isOuterPay())

        // Started from the payment method page, or invoked for inner use: no longer pay for an outside app.
        val fromMethodPage = OuterCounterParams().apply { isFromPaymentMethodPage = true }
        assertFalse(config(Scenes.O_OUTER, fromMethodPage).isOuterPayForOut())
        assertFalse(config(Scenes.O_OUTER, fromMethodPage).isEnterOuterPayHomePage())
        // isInvokeOForInner alone is enough to turn off pay-for-out.
        assertFalse(config(Scenes.O_OUTER).apply { isInvokeOForInner = true }.isOuterPayForOut())
        val signAndPay = OuterCounterParams().apply { payTypeForSign = "deduct"; isSign = true }
        // Signing and paying with payTypeForSign "deduct" skips the home page but counts as outer
        // pay sign.
        assertFalse(config(Scenes.O_OUTER, signAndPay).isEnterOuterPayHomePage())
        assertTrue(config(Scenes.O_OUTER, signAndPay).isOuterPaySign())
    }

    @Test
    fun onlyFrontScenesSkipTheFailureNoticeAndOnlyEtHasItsOwnActivity() {
        // ET and Standard, in values() order, are the only scenes with isNotifyAfterPayFailed
        // false.
        assertEquals(listOf(Scenes.ET, Scenes.Standard), Scenes.values().filter { !it.isNotifyAfterPayFailed })
        // ET is the only scene whose activityRoot ends with DyPayETActivity.
        assertEquals(listOf(Scenes.ET), Scenes.values().filter { it.activityRoot.endsWith("DyPayETActivity") })
    }

    @Test
    fun aCopyHasItsOwnJsonAndCounterParams() {
        val original = config(Scenes.O_OUTER, OuterCounterParams().apply { prePayId = "p1" }).apply {
            hostInfoJSON = JSONObject().put("aid", "1")
            payType = "bytepay"
        }
        val copy = original.copy()
        // Changing the copy's JSON and params must not reach the original, so copy() must build
        // new objects for both.
        copy.hostInfoJSON!!.put("aid", "2")
        copy.outerCounterParams!!.prePayId = "p2"

        assertEquals("1", original.hostInfoJSON!!.getString("aid"))
        assertEquals("p1", original.outerCounterParams!!.prePayId)
        assertNotSame(original.outerCounterParams, copy.outerCounterParams)
        assertEquals(Scenes.O_OUTER, copy.scenes)
        // payType is not carried over: the copy has "" where the original had "bytepay".
        assertEquals("", copy.payType)
    }
}
