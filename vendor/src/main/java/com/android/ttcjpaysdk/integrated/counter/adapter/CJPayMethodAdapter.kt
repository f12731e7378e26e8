/*
 * Shows payment methods by delegating RecyclerView counting, view types, holder creation and
 * binding to a MethodAdapterProxy that IntegratedFactory picks for the given type. With no proxy,
 * the adapter reports zero items and view type 0. The single OnMethodAdapterListener is attached
 * to each BaseViewHolder when it is created. dataChangedNotify passes the new list to the proxy
 * before redrawing all rows.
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
import com.android.ttcjpaysdk.integrated.counter.viewholder.MethodViewHolder

import java.util.ArrayList

class CJPayMethodAdapter constructor(val context: Context, private val type: Int) :
    RecyclerView.Adapter<ViewHolder>() {
    /**
     * This is set once in init and is null if the factory has nothing for this type.
     */
    private var methodAdapter: MethodAdapterProxy?
    private val inflate: LayoutInflater
    private var onMethodAdapterListener: OnMethodAdapterListener? = null
    public override fun getItemCount(): Int {
        return if (methodAdapter != null) methodAdapter!!.getItemCount() else 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (methodAdapter != null) methodAdapter!!.getItemViewType(position) else 0
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var viewHolder: ViewHolder? = if (methodAdapter != null) methodAdapter!!.onCreateViewHolder(
            parent,
            viewType
        ) else null
        if (viewHolder is BaseViewHolder) {
            // Only holders created after setOnMethodAdapterListener receive the new listener, and
            // existing holders keep the one they were given.
            viewHolder.onMethodAdapterListener = onMethodAdapterListener
        }
        // Without a proxy, fall back to a plain method row.
        if (viewHolder == null) {
            viewHolder = MethodViewHolder(
                inflate.inflate(
                    R.layout.cj_pay_item_method_normal_layout,
                    parent,
                    false
                )
            )
        }
        return viewHolder
    }

    public override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (methodAdapter != null) {
            methodAdapter!!.onBindViewHolder(holder, position)
        }
    }

    fun getOnMethodAdapterListener(): OnMethodAdapterListener? {
        return onMethodAdapterListener
    }

    fun setOnMethodAdapterListener(onMethodAdapterListener: OnMethodAdapterListener?) {
        this.onMethodAdapterListener = onMethodAdapterListener
    }

    /**
     * Item ids equal positions, so an id names a slot rather than a payment method and changes
     * meaning when the list is reordered. For example, the item at position 3 has id 3 no matter
     * which method sits there.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The proxy is updated first so that the full rebind that follows reads the new list.
     */
    fun dataChangedNotify(list: ArrayList<PaymentMethodInfo>) {
        if (methodAdapter != null) {
            methodAdapter!!.dataChangedNotify(list)
        }
        notifyDataSetChanged()
    }

    interface OnMethodAdapterListener {
        fun onSelectPaymentMethodInfo(paymentMethodInfo: PaymentMethodInfo)
        fun onSelectBindCard(paymentMethodInfo: PaymentMethodInfo)

        fun isInsufficient(cardNo: String?): Boolean

        fun onClickCreditPayVoucherItem(paymentMethodInfo: PaymentMethodInfo)

        fun onClickIconTips(iconTips: IconTips?)

        fun onCombinePayClick(paymentMethodInfo: PaymentMethodInfo)
    }

    init {
        methodAdapter = IntegratedFactory.getMethodAdapter(context, type)
        inflate = LayoutInflater.from(context)
    }
}
