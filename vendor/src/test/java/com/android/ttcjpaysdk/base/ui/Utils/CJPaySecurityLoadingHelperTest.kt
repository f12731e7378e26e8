package com.android.ttcjpaysdk.base.ui.Utils

import android.app.Activity
import com.android.ttcjpaysdk.base.service.ICJPaySecurityLoadingService
import com.android.ttcjpaysdk.base.service.bean.DyPayProcessConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Without a security loading service (none is registered here) the pay page's own loading shows and hides, and the
 * task after the payment runs at once, whatever the result page style.
 */
@RunWith(RobolectricTestRunner::class)
class CJPaySecurityLoadingHelperTest {
    @Test
    fun fallsBackToTheDefaultLoadingAndRunsThePayEndTaskAtOnce() {
        val helper = CJPaySecurityLoadingHelper(Robolectric.buildActivity(Activity::class.java).setup().get())
        val calls = mutableListOf<String>()
        listOf(true, false).forEach { show ->
            helper.showSecurityLoading(show, false, { isShow, hit -> calls += "default $isShow $hit" },
                ICJPaySecurityLoadingService.SecurityLoadingScene.SECURITY_LOADING_SCENE_PAY,
                extraTask = { isShow, _ -> calls += "extra $isShow" })
        }
        helper.notifyPayEnd(DyPayProcessConfig.Scenes.INTEGRATED, "1", { calls += "end 1" })
        helper.notifyPayEnd(DyPayProcessConfig.Scenes.INTEGRATED, "0", { calls += "end 0" })

        assertEquals(listOf("default true false", "default false false", "extra false", "end 1", "end 0"), calls)
    }
}
