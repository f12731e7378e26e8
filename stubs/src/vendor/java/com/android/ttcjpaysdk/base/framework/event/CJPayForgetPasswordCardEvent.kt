// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.framework.event.CJPayForgetPasswordCardEvent: the event
// that the user forgot the card password.
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class CJPayForgetPasswordCardEvent : BaseEvent()
