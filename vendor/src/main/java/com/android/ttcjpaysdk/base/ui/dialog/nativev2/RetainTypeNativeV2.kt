/*
 * Maps retain-type strings to enum constants by their value field, so lookups depend on exact
 * string matches.
 */
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

enum class RetainTypeNativeV2(val value: String) {
    RETAIN_TYPE_VOUCHER("retain_type_voucher"),
    RETAIN_TYPE_RECOMMEND_FACE("retain_type_recommend_face"),
    MERCHANT_RETAIN_INFO("merchant_retain_info"),
    RETAIN_TYPE_REVERSE_COUNTER("retain_type_reverse_counter"),
    RETAIN_TYPE_VOUCHER_LIST("retain_type_voucher_list"),
    RETAIN_TYPE_DEFAULT_COUNTER("retain_type_default_counter"),
    RETAIN_TYPE_DEFAULT("retain_type_default");

    companion object {
        /**
         * Scans the constants in order and returns the first whose value equals the input, with a
         * case-sensitive match; null or unknown input gives null.
         */
        fun from(inputValue: String?): RetainTypeNativeV2? {
            return values().firstOrNull {
                it.value == inputValue
            }
        }
    }
}
