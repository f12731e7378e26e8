// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.framework.event.CJPayFetchRenderDataEvent: the event that the host page's render data is to be fetched again.
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class CJPayFetchRenderDataEvent : BaseEvent()
