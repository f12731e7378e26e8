// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.nativev2.VoucherListAdapter: the voucher list
// dialog's adapter; its item layout is in no file, so it shows no items.
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.base.ui.data.RetainMsg

class VoucherListAdapter(list: List<RetainMsg>, dialog: CJPayKeepDialogV2VoucherList) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(View(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }
}
