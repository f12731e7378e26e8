// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.nativev2.VoucherItemDecoration: the voucher
// list's item spacing; it adds none.
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import androidx.recyclerview.widget.RecyclerView

class VoucherItemDecoration : RecyclerView.ItemDecoration()
