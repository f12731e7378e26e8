/*
 * Binds a mutable property reference to one manager's ticketGuardInitParam. get returns the
 * field's current value and set overwrites it, while name, owner and signature describe the
 * property for Kotlin reflection.
 */
package com.bytedance.android.sdk.bdticketguard

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Assign to a [TicketGuardInitParam] field named `ticketGuardInitParam`. */
private class SetInitParamProperty3(manager: TicketGuardManager) :
    MutablePropertyReference0(manager) {

    override fun get(): Any? {
        return (receiver as TicketGuardManager).ticketGuardInitParam
    }

    /**
     * Passing a non-TicketGuardInitParam value throws ClassCastException, and passing null clears
     * the field.
     */
    override fun set(value: Any?) {
        (receiver as TicketGuardManager).ticketGuardInitParam = value as TicketGuardInitParam?
    }

    override val name: String
        get() = "ticketGuardInitParam"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(TicketGuardManager::class.java)

    override fun getSignature(): String =
        "getTicketGuardInitParam()Lcom/bytedance/android/sdk/bdticketguard/TicketGuardInitParam;"

}
