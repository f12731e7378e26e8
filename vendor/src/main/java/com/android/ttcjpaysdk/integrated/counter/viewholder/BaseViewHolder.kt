/*
 * Base RecyclerView holder for payment method rows: it carries four nullable listener slots for
 * the method and confirm adapters, and bindData does nothing unless a subclass overrides it.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayMethodAdapter
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * None is set here, so each stays null until assigned from outside.
     */
    var onMethodAdapterListener: CJPayMethodAdapter.OnMethodAdapterListener? = null
    var onConfirmAdapterListener: CJPayConfirmAdapter.OnConfirmAdapterListener? = null
    var onConfirmBannerAdapterListener: CJPayConfirmAdapter.OnConfirmBannerAdapterListener? = null
    var onDyPayConfirmAdapterListener: CJPayConfirmAdapter.OnDyPayConfirmAdapterListener? = null

    open fun bindData(info: PaymentMethodInfo) {}
}
