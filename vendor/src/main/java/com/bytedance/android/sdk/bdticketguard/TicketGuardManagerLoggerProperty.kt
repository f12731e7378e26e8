/*
 * Property reference bound to one manager that exposes its ticketGuardInitParam by name, owner
 * class and getter signature, and reads or writes that field directly.
 */
package com.bytedance.android.sdk.bdticketguard

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class TicketGuardManagerLoggerProperty(manager: TicketGuardManager) : MutablePropertyReference0(manager) {
    override val name: String
        get() {
            return "ticketGuardInitParam"
        }

    override fun getOwner(): KDeclarationContainer {
        return TicketGuardManager::class
    }

    override fun getSignature(): String {
        return "getTicketGuardInitParam()Lcom/bytedance/android/sdk/bdticketguard/TicketGuardInitParam;"
    }

    /**
     * The cast accepts null, but a value of any other type throws ClassCastException.
     */
    override fun set(value: Any?) {
        (this.receiver as TicketGuardManager).ticketGuardInitParam = value as TicketGuardInitParam?
    }

    override fun get(): Any? {
        return (this.receiver as TicketGuardManager).ticketGuardInitParam
    }
}
