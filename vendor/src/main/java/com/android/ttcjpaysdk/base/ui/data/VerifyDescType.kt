/*
 * Holds int constants for verify description types; being const vals, they are inlined wherever
 * used.
 */
package com.android.ttcjpaysdk.base.ui.data

class VerifyDescType {
    companion object {
        const val VERIFY_DESC_TYPE_NONE = 0
        const val VERIFY_DESC_TYPE_NOPWD = 1//免密弹窗
        const val VERIFY_DESC_TYPE_BIO = 2 //生物识别弹窗
        const val VERIFY_DESC_TYPE_SERVER = 3
        const val VERIFY_DESC_TYPE_TOAST = 4
    }
}
