/*
 * Wraps one manager's ticketGuardInitParam as a mutable property reference. Reads and writes go
 * straight to that field on the bound receiver, and the name, owner class and JVM getter signature
 * let Kotlin reflection identify the property.
 */
package com.bytedance.android.sdk.bdticketguard

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Assign to a [TicketGuardInitParam] field named `ticketGuardInitParam`. */
private class SetInitParamProperty2(manager: TicketGuardManager) :
    MutablePropertyReference0(manager) {

    override fun get(): Any? {
        return (receiver as TicketGuardManager).ticketGuardInitParam
    }

    /**
     * The unchecked cast throws ClassCastException for a non-null value of the wrong type, and
     * null is stored as is.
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
