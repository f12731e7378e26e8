/*
 * Holds refresh inputs: init data, selection origin, optional pay type change and a settable
 * dialog height.
 */
package com.android.ttcjpaysdk.integrated.counter.component.lynx

import com.android.ttcjpaysdk.integrated.counter.component.view.SelectFrom
import org.json.JSONObject

class RefreshInfo(val initData: JSONObject?, val selectFrom: SelectFrom, val payTypeChangeInfo: PayTypeChangeInfo?) {

    var dialogHeight: Int = 470 // 默认高度 470

}
