// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.viewholder.SingleTypeViewHolder: the plain
// single pay type row the confirm list falls back to. Its callers only create it; it binds nothing.
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View

class SingleTypeViewHolder(itemView: View) : BaseViewHolder(itemView)
