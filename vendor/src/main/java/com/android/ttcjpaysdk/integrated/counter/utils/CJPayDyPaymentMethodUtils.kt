/*
 * Returns the voucher texts for one tag group. It keeps only tags for the current pay mode, takes
 * each one's first "text" label, and drops blank or absent texts.
 */
package com.android.ttcjpaysdk.integrated.counter.utils

import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

fun PaymentMethodInfo.getVoucherMsgV2(
    voucherTag: VoucherV2Tag
): List<String>? {
    val tags = when (voucherTag) {
        VoucherV2Tag.TAG12 -> voucherMsgV2.tag12
        VoucherV2Tag.TAG34 -> voucherMsgV2.tag34
        VoucherV2Tag.TAG56 -> voucherMsgV2.tag56
    }
    // Any non-null combineType selects combine_pay tags, whatever its value.
    val eventType = when (combineType) {
        null -> "default"
        else -> "combine_pay"
    }
    return tags.filter { tag ->
        tag.event_type == eventType
    }.mapNotNull { tag ->
        tag.label.find { label ->
            label.type == "text"
        }?.text
    }.filterNot { text ->
        text.isNullOrBlank()
    }
}
