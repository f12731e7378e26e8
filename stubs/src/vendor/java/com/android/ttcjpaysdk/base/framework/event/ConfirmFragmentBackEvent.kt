// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.framework.event.ConfirmFragmentBackEvent: the event that
// back was pressed on the confirm page.
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class ConfirmFragmentBackEvent : BaseEvent()
