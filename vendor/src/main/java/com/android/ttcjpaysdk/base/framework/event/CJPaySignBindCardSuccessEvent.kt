/*
 * Event with mutable signNo and token, empty by default, exposed to Java as plain fields.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import kotlin.jvm.JvmField

class CJPaySignBindCardSuccessEvent(@JvmField var signNo: String = "", @JvmField var token: String = "") : BaseEvent()
