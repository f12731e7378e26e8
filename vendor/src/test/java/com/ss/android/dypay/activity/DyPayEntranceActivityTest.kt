/*
 * Drives the real entry path. `startEntrance` calls `internalPay` from a plain host activity,
 * checks that the started intent targets the entrance, and builds the entrance from that intent.
 * Whether the pay app looks installed is set through Robolectric's package manager shadow. Each
 * callback result is appended to `results`, and the assertions compare them as whole maps.
 */
package com.ss.android.dypay.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import com.ss.android.dypay.api.IDyPayResultCallback
import com.ss.android.dypay.core.DyPayInternal
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The outer pay entry: the pay info goes to the pay app when it is installed and its answer reaches the caller;
 * without the app the install guide runs, and a guide that finds no app, or a cancel, is reported as not paid.
 */
@RunWith(RobolectricTestRunner::class)
class DyPayEntranceActivityTest {
    private val results = mutableListOf<Map<String, String>>()
    /**
     * Records each result map the pay flow hands back to the caller.
     */
    private val callback = object : IDyPayResultCallback {
        override fun onResult(result: Map<String, String>) {
            results += result
        }
    }

    private fun startEntrance(): DyPayEntranceActivity {
        // `setup()` takes the host through create, start and resume, so it can start activities.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The sign holds '+', '/' and '=' so that a later check can see them survive URI encoding.
        DyPayInternal(host, mapOf("partnerid" to "m1", "appid" to "a1", "prepayid" to "p1", "sign" to "s+1/2="), callback, false).internalPay()
        // Takes the intent the host started, which carries the pay info to the entrance.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(ComponentName(host, DyPayEntranceActivity::class.java), started.component)
        return Robolectric.buildActivity(DyPayEntranceActivity::class.java, started).setup().get()
    }

    @Test
    fun withoutThePayAppTheGuideRunsAndNoPaymentIsReported() {
        val entrance = startEntrance()
        // No package was installed in this test, so the entrance opens the install guide for a
        // result.
        val guide = shadowOf(entrance).nextStartedActivityForResult
        assertEquals(ComponentName(entrance, DyPayInstallGuideActivity::class.java), guide.intent.component)

        // The guide answers OK with result 0. The entrance turns this into resultCode "1" with its
        // fixed error text and empty extraParams, then finishes.
        shadowOf(entrance).receiveResult(guide.intent, Activity.RESULT_OK, Intent().putExtra("result", 0))
        assertEquals(listOf(mapOf("resultCode" to "1", "errorMsg" to "未安装支付应用", "extraParams" to "")), results)
        assertTrue(entrance.isFinishing)

        results.clear()
        // A new entrance is started because the first one has finished.
        val cancelled = startEntrance()
        val guideAgain = shadowOf(cancelled).nextStartedActivityForResult
        // A cancel with no data intent is also reported as resultCode "1", with a different error
        // text.
        shadowOf(cancelled).receiveResult(guideAgain.intent, Activity.RESULT_CANCELED, null)
        assertEquals("1", results.single()["resultCode"])
        assertEquals("已取消支付", results.single()["errorMsg"])
    }

    @Test
    fun theInstalledPayAppGetsThePayInfoAndItsAnswerReachesTheCaller() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val pm = shadowOf(app.packageManager)
        // Installs a package and resolves the cashier view intent to it, so the entrance finds the
        // pay app.
        pm.installPackage(PackageInfo().apply {
            packageName = "com.ss.android.ugc.aweme"
            applicationInfo = ApplicationInfo().apply { packageName = "com.ss.android.ugc.aweme" }
        })
        pm.addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse("ttcjpay://dypay/cashier")),
            ResolveInfo().apply {
                activityInfo = ActivityInfo().apply { packageName = "com.ss.android.ugc.aweme"; name = "PayActivity" }
            }
        )

        val entrance = startEntrance()
        // Runs main-looper work posted within 50 ms, so the entrance has started the pay activity
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        val pay = shadowOf(entrance).nextStartedActivityForResult
        val uri = pay.intent.data.toString()
        // The uri is passed as the failure message, so a failing run shows what was built.
        assertTrue(uri, uri.startsWith("ttcjpay://dypay/cashier?payInfo="))
        val payInfo = org.json.JSONObject(pay.intent.data!!.getQueryParameter("payInfo")!!)
        assertEquals("m1", payInfo.getString("partnerid"))
        // After `getQueryParameter` decodes the value, '+', '/' and '=' in the sign come back
        // unchanged.
        assertEquals("s+1/2=", payInfo.getString("sign"))
        // The entrance adds `pkgName` to the pay info. Only its presence is checked.
        assertTrue(payInfo.has("pkgName"))
        assertTrue(pay.intent.getStringExtra("eventList")!!.contains("out_wallet_cashier_client_entrance_in"))

        shadowOf(entrance).receiveResult(
            pay.intent, Activity.RESULT_OK,
            Intent().putExtra("resultCode", "0").putExtra("errorMsg", "").putExtra("extraParams", "{\"order\":\"o1\"}")
        )
        // The pay app's three extras reach the caller unchanged, as one map.
        assertEquals(listOf(mapOf("resultCode" to "0", "errorMsg" to "", "extraParams" to "{\"order\":\"o1\"}")), results)
    }
}
