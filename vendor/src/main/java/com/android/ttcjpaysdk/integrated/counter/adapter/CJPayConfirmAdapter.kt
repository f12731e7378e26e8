/*
 * Wraps a type-specific ConfirmAdapterProxy from IntegratedFactory and forwards RecyclerView
 * counting, view types, holder creation and binding to it. When the factory returns no proxy, the
 * adapter behaves as an empty list. Listeners set here are handed to each BaseViewHolder as it is
 * created. Data changes reach the proxy before a full refresh. Loading states are static companion
 * flags shared by all instances, and each show or hide call sets one flag and then refreshes every
 * row.
 */
package com.android.ttcjpaysdk.integrated.counter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.integrated.counter.IntegratedFactory
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.SingleTypeViewHolder

import java.util.ArrayList

/**
 * showNum is copied into the proxy only once, in init, so assigning it later does not reach the
 * proxy.
 */
class CJPayConfirmAdapter constructor(
    private val context: Context?,
    private val type: Int,
    var showNum: Int
) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * This is null when the factory has no proxy for the given type, and every forwarding method
     * checks it first.
     */
    private var confirmAdapter: ConfirmAdapterProxy?
    private val inflate: LayoutInflater
    private var onConfirmAdapterListener: OnConfirmAdapterListener? = null
    private var onConfirmBannerAdapterListener: OnConfirmBannerAdapterListener? = null
    private var onDyPayConfirmAdapterListener: OnDyPayConfirmAdapterListener? = null
    public override fun getItemCount(): Int {
        return if (confirmAdapter != null) confirmAdapter!!.itemCount else 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (confirmAdapter != null) confirmAdapter!!.getItemViewType(position) else 0
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var viewHolder: ViewHolder? = if (confirmAdapter != null) confirmAdapter!!.onCreateViewHolder(
            parent,
            viewType
        ) else null
        // Listeners are copied when a holder is created, so a listener set later reaches only
        // holders created after that point, and existing rows keep the old reference.
        if (viewHolder is BaseViewHolder) {
            val baseViewHolder = viewHolder
            baseViewHolder.onConfirmAdapterListener = onConfirmAdapterListener
            baseViewHolder.onDyPayConfirmAdapterListener = onDyPayConfirmAdapterListener
            baseViewHolder.onConfirmBannerAdapterListener = onConfirmBannerAdapterListener
        }
        // Without a proxy, fall back to a plain single-type row.
        if (viewHolder == null) {
            viewHolder = SingleTypeViewHolder(
                inflate.inflate(
                    R.layout.cj_pay_item_confirm_single_type_layout,
                    parent,
                    false
                )
            )
        }
        return viewHolder
    }

    public override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (this.confirmAdapter != null) {
            confirmAdapter!!.onBindViewHolder(holder, position)
        }
    }

    fun getContext(): Context? {
        return this.context
    }

    fun getOnConfirmAdapterListener(): OnConfirmAdapterListener? {
        return onConfirmAdapterListener
    }

    fun setOnConfirmAdapterListener(onConfirmAdapterListener: OnConfirmAdapterListener?) {
        this.onConfirmAdapterListener = onConfirmAdapterListener
    }

    fun getOnConfirmBannerAdapterListener(): OnConfirmBannerAdapterListener? {
        return onConfirmBannerAdapterListener
    }

    fun setOnConfirmBannerAdapterListener(onConfirmBannerAdapterListener: OnConfirmBannerAdapterListener?) {
        this.onConfirmBannerAdapterListener = onConfirmBannerAdapterListener
    }

    fun getOnDyPayConfirmAdapterListener(): OnDyPayConfirmAdapterListener? {
        return onDyPayConfirmAdapterListener
    }

    fun setOnDyPayConfirmAdapterListener(onDyPayConfirmAdapterListener: OnDyPayConfirmAdapterListener?) {
        this.onDyPayConfirmAdapterListener = onDyPayConfirmAdapterListener
    }

    /**
     * The proxy's list is replaced before notifyDataSetChanged, so the rebind reads the new items.
     * Without a proxy, only the refresh happens.
     */
    fun dataChangedNotify(list: ArrayList<PaymentMethodInfo>) {
        if (confirmAdapter != null) {
            confirmAdapter!!.dataChangedNotify(list)
        }
        notifyDataSetChanged()
    }

    /**
     * The flag itself changes no item. notifyDataSetChanged makes RecyclerView rebind every
     * visible row, so any binding that reads the flag picks up the new value.
     */
    fun showLoading() {
        isLoading = true
        notifyDataSetChanged()
    }

    fun hideLoading() {
        isLoading = false
        notifyDataSetChanged()
    }

    fun showBannerLoading() {
        isBannerLoading = true
        notifyDataSetChanged()
    }

    fun hideBannerLoading() {
        isBannerLoading = false
        notifyDataSetChanged()
    }

    fun showWxBankCardLoading() {
        isWxBankCardLoading = true
        notifyDataSetChanged()
    }

    fun hideWxBankCardLoading() {
        isWxBankCardLoading = false
        notifyDataSetChanged()
    }

    fun showDyPayAddNewCardLoading() {
        isDyPayAddNewCardLoading = true
        notifyDataSetChanged()
    }

    fun hideDyPayAddNewCardLoading() {
        isDyPayAddNewCardLoading = false
        notifyDataSetChanged()
    }

    /**
     * This returns the proxy's own list, not a copy, so changing it alters what the proxy holds
     * without any refresh. It returns null when there is no proxy.
     */
    val adapterData: ArrayList<PaymentMethodInfo>?
        get() {
            return if (confirmAdapter != null) confirmAdapter!!.getData() else null
        }

    /**
     * The base proxy's clearAdapterShowNum does nothing, so only a subclass that overrides it
     * changes state before the refresh.
     */
    fun clearAdapterShowNum() {
        if (this.confirmAdapter != null) {
            confirmAdapter!!.clearAdapterShowNum()
        }
        notifyDataSetChanged()
    }

    interface OnConfirmBannerAdapterListener {
        fun onClickBanner()

        fun onClickBannerWxBankCard(paymentMethodInfo: PaymentMethodInfo)

        fun onClickBannerSubPayList(paymentMethodInfo: PaymentMethodInfo)
    }

    interface OnConfirmAdapterListener {
        fun onSelectDetail(paymentMethodInfo: PaymentMethodInfo)

        fun onSelectPaymentMethodInfo(paymentMethodInfo: PaymentMethodInfo)

        fun onClickMorePayMethod()

        fun onClickBanner(paymentMethodInfo: PaymentMethodInfo)
    }

    /**
     * These callbacks serve the DyPay rows and are handed to holders alongside the other two
     * listeners.
     */
    interface OnDyPayConfirmAdapterListener {
        fun onSelectDetail(paymentMethodInfo: PaymentMethodInfo)

        fun onSelectPaymentMethodInfo(paymentMethodInfo: PaymentMethodInfo)
        fun onClickBindCard(paymentMethodInfo: PaymentMethodInfo)
        fun onClickCardTypeItem(paymentMethodInfo: PaymentMethodInfo)
        fun onClickCreditPayVoucherItem(paymentMethodInfo: PaymentMethodInfo)
        fun onClickIconTips(iconTips: IconTips?)
    }

    /**
     * These flags are process-wide, so one instance's show or hide call changes the state every
     * other instance sees.
     */
    companion object {
        /**
         * Only isLoading is volatile, so only its writes are guaranteed to be visible to other
         * threads without further synchronization.
         */
        @Volatile
        var isLoading = false

        var isBannerLoading = false

        var isWxBankCardLoading = false
        var isDyPayAddNewCardLoading = false
    }

    init {
        this.confirmAdapter = IntegratedFactory.getConfirmAdapter(context, this.type)
        if (this.confirmAdapter != null) {
            confirmAdapter!!.showNum = this.showNum
        }
        this.inflate = LayoutInflater.from(this.context)
        // Creating an adapter resets these two flags for every instance, while isLoading and
        // isBannerLoading keep their last values.
        Companion.isWxBankCardLoading = false
        Companion.isDyPayAddNewCardLoading = false
    }
}
