/*
 * Bind-card switches: which biz types use the Lynx flow, and whether the native process is
 * enabled.
 */
package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class BindCardConfig(
    @JvmField var lynx_bind_card_biz: ArrayList<Int> = ArrayList(),
    // 绑卡流程是否走 Native 代码
    @JvmField var enable_native_bind_card: Boolean = false

) : Serializable, CJPayObject {
    /**
     * Exact membership test; with the default empty list every biz type returns false.
     */
    fun isLynxBindCard(bizType: Int): Boolean {
        return lynx_bind_card_biz.contains(bizType)
    }
    fun enableNativeBindCardProcess(): Boolean {
        return enable_native_bind_card
    }
}
