// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.viewholder.MethodViewHolder: the plain
// payment method row the method list falls back to. Its callers only create it; it binds nothing.
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View

class MethodViewHolder(itemView: View) : BaseViewHolder(itemView)
