// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent: the
// event that face data was got for a confirm, with the source that asked for it.
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class CJPayConfirmAfterGetFaceDataEvent(@JvmField val source: Int) : BaseEvent()
