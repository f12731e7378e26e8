/*
 * Enumerates order types, each paired with a fixed string value.
 */
package com.android.ttcjpaysdk.base

enum class OuterOrderType(val value :String){
    SIGN("Sign"),
    SIGN_DY_PAY("Sign=DYPay"),
    SIGN_PAY("sign=pay"),
    COM_DOU_YIN("com.douyin"),
    DEFAULT("")

}
