/*
 * Proxy is a ConfirmAdapterProxy whose count is its data size and whose rows are bare
 * BaseViewHolders. The test first builds an adapter before any normal service is registered, then
 * registers a service whose getConfirmAdapter returns a Proxy and builds a second adapter after
 * that. The listener and rows given to the second adapter then show up in the proxy's holders and
 * count, so the adapter passes them on to its proxy.
 */
package com.android.ttcjpaysdk.integrated.counter.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedNormalService
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.SingleTypeViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The counter's payment list: the style's proxy gets the shown count and the rows, and each row it makes gets the
 * list's listeners; a style without a proxy shows no rows and falls back to the plain row.
 */
@RunWith(RobolectricTestRunner::class)
class CJPayConfirmAdapterTest {
    private class Proxy(context: Context?) : ConfirmAdapterProxy(context) {
        /**
         * Counts whatever list the adapter handed over, so the adapter's count equals the rows
         * given.
         */
        override val itemCount get() = getData().size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BaseViewHolder(View(parent.context))
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        override fun getItemViewType(position: Int) = VIEW_TYPE_SINGE_PAY_BASE
    }

    @Test
    fun handsRowsAndListenersToTheStylesProxy() {
        val context = RuntimeEnvironment.getApplication()
        val parent = FrameLayout(context)
        val fullScreen = CJPayConfirmAdapter(context, 1, 2)
        // Built before any service exists, this adapter shows no rows and builds the plain
        // SingleTypeViewHolder for type 0.
        assertEquals(0, fullScreen.itemCount)
        assertTrue(fullScreen.onCreateViewHolder(parent, 0) is SingleTypeViewHolder)

        CJPayServiceManager.getInstance().registerIService(ICJPayIntegratedNormalService::class.java,
            object : ICJPayIntegratedNormalService {
                override fun getConfirmWrapper(contentView: View): Any? = null
                override fun getMethodWrapper(contentView: View): Any? = null
                // Only getConfirmAdapter returns an object; the wrappers and the method adapter
                // are null.
                override fun getConfirmAdapter(context: Context?): Any = Proxy(context)
                override fun getMethodAdapter(context: Context?): Any? = null
            })
        val adapter = CJPayConfirmAdapter(context, 0, 3)
        val listener = object : CJPayConfirmAdapter.OnConfirmAdapterListener {
            override fun onSelectDetail(paymentMethodInfo: PaymentMethodInfo) {}
            override fun onSelectPaymentMethodInfo(paymentMethodInfo: PaymentMethodInfo) {}
            override fun onClickMorePayMethod() {}
            override fun onClickBanner(paymentMethodInfo: PaymentMethodInfo) {}
        }
        adapter.setOnConfirmAdapterListener(listener)
        // Two rows given to the adapter reach the proxy's data, so itemCount is 2.
        adapter.dataChangedNotify(arrayListOf(PaymentMethodInfo(), PaymentMethodInfo()))

        assertEquals(2, adapter.itemCount)
        // The holder the proxy makes carries the very listener set on the adapter, checked by
        // identity.
        assertSame(listener, (adapter.onCreateViewHolder(parent, 1) as BaseViewHolder).onConfirmAdapterListener)
    }
}
