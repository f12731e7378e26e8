/*
 * Groups the retain settings for three cases: a wrong password before risk verification, no
 * password entered, and the risk-verify password or SMS page. It also holds the merchant retain
 * info. As a data class it compares by value.
 */
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import kotlin.jvm.JvmField

data class CJPayRetainInfoV2NativeBean(
    //密码输错-风控验证前
    @JvmField var input_pwd_retain_info: RetainInfoGroups? = null,
    //未输密码
    @JvmField var unput_pwd_retain_info: RetainInfoGroups? = null,
    //风控验证-风控验证密码/短信页面
    @JvmField var verify_retain_info: RetainInfoGroups? = null,
    @JvmField var merchant_retain_info: MerchantRetainInfo? = null,
): CJPayObject {}
