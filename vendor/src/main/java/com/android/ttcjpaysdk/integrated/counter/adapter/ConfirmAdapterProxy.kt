/*
 * Serves as the base for the type-specific row logic behind CJPayConfirmAdapter. Subclasses supply
 * the count, view types, holder creation and binding, while this class keeps the item list,
 * showNum and an inflater.
 */
package com.android.ttcjpaysdk.integrated.counter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

import java.util.ArrayList

abstract class ConfirmAdapterProxy(context: Context?) {

    val inflate: LayoutInflater
    /**
     * Only this one list instance exists, and the base dataChangedNotify refills it in place, so a
     * reference obtained from getData stays current.
     */
    private val data: ArrayList<PaymentMethodInfo> = ArrayList<PaymentMethodInfo>()
    var showNum = 0

    abstract val itemCount: Int

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder

    abstract fun onBindViewHolder(holder: ViewHolder, position: Int)

    abstract fun getItemViewType(position: Int): Int

    fun getData(): ArrayList<PaymentMethodInfo> {
        return this.data
    }

    /**
     * The elements are copied, so later changes to the caller's list do not affect the proxy.
     */
    open fun dataChangedNotify(list: ArrayList<PaymentMethodInfo>) {
        this.data.clear()
        this.data.addAll(list)
    }

    open val isCanCollapse: Boolean
        get() = false

    open fun clearAdapterShowNum() {}

    companion object {
        const val VIEW_TYPE_SINGE_PAY_BASE: Int = 1
        const val VIEW_TYPE_GROUP_PAY_BASE: Int = 0
        const val VIEW_TYPE_MORE_PAY_BASE: Int = 2
    }

    init {
        this.inflate = LayoutInflater.from(context)
    }
}
