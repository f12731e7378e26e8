// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ITTCJPayComponent: a pay component a host page
// embeds: its view from the component data, the pay params of the chosen pay type, the confirm, refresh and release.
package com.android.ttcjpaysdk.base.service

import android.view.View
import org.json.JSONObject

interface ITTCJPayComponent {
    fun setHostApi(hostApi: IHostApi?)

    fun getPayView(componentData: JSONObject?): View?

    fun getPayParams(): JSONObject?

    fun getDynamicBizParams(): JSONObject?

    fun confirm(invokeData: JSONObject?)

    fun refresh(componentData: JSONObject?): Boolean

    fun release()
}
