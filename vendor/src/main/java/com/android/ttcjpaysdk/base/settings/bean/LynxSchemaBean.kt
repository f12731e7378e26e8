/*
 * Holds schema strings for the settings layer, plus one nested KeepDialogStandard.
 */
package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class LynxSchemaBean(
    @JvmField
    var login_info: String = "",
    @JvmField
    var my_bank_card: String = "",
    @JvmField
    var keep_dialog_standard_new: KeepDialogStandard = KeepDialogStandard(),
    @JvmField
    var dydeposit_schema: String = "",
    @JvmField
    var invite_share_card: String = ""
) : CJPayObject, Serializable {
    companion object {
        /**
         * This fixed schema is a compile-time constant, kept apart from the invite_share_card
         * field, which still defaults to empty.
         */
        const val INVITE_SHARE_CARD =
            "sslocal://webcast_lynxview?url=https%3A%2F%2Fcdn.example%2Fobj%2Fbyte-gurd-source%2F10181%2Fgecko%2Fresource%2Fcj_lynx_share_assets%2Frouter%2Ftemplate.js&web_bg_color=%23FFFFFF&show_error=1&trans_status_bar=1&status_bar_color=black&hide_nav_bar=1&top_level=1&android_soft_input_mode=48&forbid_right_back=1&host=aweme&engine_type=new&disable_url_handle=1&caijing_disable_router_match=1&business_type=caijing_share_assets&page_name=startup_share&user_type=receiver"
    }
}
