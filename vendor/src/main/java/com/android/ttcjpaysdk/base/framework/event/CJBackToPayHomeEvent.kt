/*
 * Event for returning to pay home; needRetain defaults to false and can be changed later.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import kotlin.jvm.JvmField

class CJBackToPayHomeEvent(@JvmField var needRetain: Boolean = false) : BaseEvent()
