/*
 * Registers a card service whose factory keeps the card model it is given and returns a stub card
 * that only reports that loading started. After view.load the model is read at once, so load must
 * already have asked the factory for the card. The test then lets the 1,000 ms time-out pass on
 * the main looper and only afterwards calls onSuccess by hand, so success arrives after the
 * time-out was reported; outcomes records each page callback by name.
 */
package com.android.ttcjpaysdk.base.ui.widget

import android.net.Uri
import android.view.View
import com.bytedance.caijing.sdk.infra.base.api.container.CJAnnieLynxCardContext
import com.bytedance.caijing.sdk.infra.base.api.container.CJAnnieLynxCardModel
import com.bytedance.caijing.sdk.infra.base.api.container.ICJAnnieCard
import com.bytedance.caijing.sdk.infra.base.api.container.ICJAnnieCardFactory
import com.bytedance.caijing.sdk.infra.base.api.container.ICJAnnieCardService
import com.bytedance.caijing.sdk.infra.base.api.container.ICJAnnieLifeCycle
import com.bytedance.caijing.sdk.infra.base.core.di.CJServiceManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * A payment card's load: the card gets the default global props (an SDK version of "unknown" here), and only the
 * first outcome reaches the page: no success within the time-out reports TIMEOUT, and a late success is dropped.
 */
@RunWith(RobolectricTestRunner::class)
class CJAnnieXCardTest {
    @Test
    fun reportsTheFirstLoadOutcomeOnly() {
        var model: CJAnnieLynxCardModel? = null
        val context = RuntimeEnvironment.getApplication()
        val card = object : ICJAnnieCard {
            override val view = View(context)
            // Reports only that loading started and never success or failure, so the outcome is
            // left to the time-out.
            override fun load(lifeCycle: ICJAnnieLifeCycle?) { lifeCycle!!.onLoadStart(Uri.parse("card://x"), this) }
            override fun updateGlobalProps(globalProps: Map<String, Any?>?) {}
            override fun sendEvent(eventName: String, params: Any?) {}
            override fun destroy() {}
            override fun reload(cardModel: CJAnnieLynxCardModel, lifeCycle: ICJAnnieLifeCycle?) {}
            override fun getContainerID() = ""
            override fun release() {}
        }
        CJServiceManager.registerService(ICJAnnieCardService::class.java, object : ICJAnnieCardService {
            override fun getCJAnnieCardFactory(cardContext: CJAnnieLynxCardContext, cardModel: CJAnnieLynxCardModel) =
                object : ICJAnnieCardFactory {
                    override fun getLynxCard(): ICJAnnieCard { model = cardModel; return card }
                    override fun release() {}
                }
        })
        val outcomes = mutableListOf<String>()
        val view = CJAnnieXCard(context)
        view.load(object : CJAnnieXCard.ICJAnnieXCardView {
            override fun onLoadFailed(error: CJAnnieXCard.ErrorInfo) { outcomes += error.name }
            override fun onLoadSuccess() { outcomes += "success" }
            override fun getSchema() = "card://x"
            // How long the view waits for success, in milliseconds; 1,000 here matches the looper
            // advance below.
            override fun getLoadTimeout() = 1_000L
        })
        // The global props are read from the model the factory received: cj_annie_card is 1 and
        // cj_sdk_version is unknown in this setup.
        assertEquals("1 unknown", model!!.getGlobalProps()!!.let { "${it["cj_annie_card"]} ${it["cj_sdk_version"]}" })

        // Advancing exactly the time-out fires it and adds TIMEOUT, as no success came in that
        // time.
        ShadowLooper.idleMainLooper(1_000, TimeUnit.MILLISECONDS)
        // A success after the time-out must be dropped, so the list keeps its single TIMEOUT
        // entry.
        view.onSuccess()
        assertEquals(listOf("TIMEOUT"), outcomes)
    }
}
