/*
 * Two constants, each pairing a payment item with a Chinese description in desc.
 */
package com.android.ttcjpaysdk.base.service

/**
 * 支付信息项及其描述
 * */
enum class PayMsg(val desc: String) {

    BTN_DESC("btn文案描述"),
    PAY_AMOUNT("支付金额")

}
