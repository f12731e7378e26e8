// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.utils.VoucherV2Tag: the three v2 voucher
// tag groups of a payment row.
package com.android.ttcjpaysdk.integrated.counter.utils

enum class VoucherV2Tag { TAG12, TAG34, TAG56 }
