// Stand-in for the payment SDK's brand promotion setting (read through CJPaySettingsManager.brandPromotion): the
// counter's titles a brand campaign replaces (an empty title keeps the page's own), and whether loading shows its
// campaign animation.
package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class CJPayBrandPromotion : CJPayObject, Serializable {
    @JvmField var half_input_password_title: String = ""
    @JvmField var cashier_title: String = ""
    @JvmField var add_card_title: String = ""
    @JvmField var add_card_h1: String = ""
    @JvmField var full_verify_password_title: String = ""
    @JvmField var full_set_password_title: String = ""
    @JvmField var full_set_password_title_again: String = ""
    @JvmField var full_safe_set_password_title: String = ""
    @JvmField var full_safe_set_password_title_again: String = ""
    @JvmField var one_key_quick_cashier_title: String = ""
    @JvmField var show_new_loading: Boolean = false
}
