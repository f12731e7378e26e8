/*
 * Abstract base for a payment-method RecyclerView adapter: subclasses create, bind, count and type
 * the rows, while the base owns the shared PaymentMethodInfo list and a LayoutInflater built from
 * the given context.
 */
package com.android.ttcjpaysdk.integrated.counter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

abstract class MethodAdapterProxy(context: Context?) {

    val data: ArrayList<PaymentMethodInfo> = arrayListOf()

    val inflate: LayoutInflater = LayoutInflater.from(context)

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    abstract fun getItemCount(): Int

    open fun dataChangedNotify(list: ArrayList<PaymentMethodInfo>) {
        // Refills the existing list object instead of reassigning it, and notifies no view;
        // overrides must handle any refresh.
        data.clear()
        data.addAll(list)
    }

    abstract fun getItemViewType(position: Int): Int
}
