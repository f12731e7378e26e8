/*
 * Exposes the manager's ticketGuardInitParam as a Kotlin mutable property reference bound to one
 * manager instance. get and set read and write that field through the receiver, while name, owner
 * and signature describe the property for Kotlin reflection.
 */
package com.bytedance.android.sdk.bdticketguard

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Mutable reference to [TicketGuardManager.ticketGuardInitParam]. */
private class OnEventInitParamProperty(manager: TicketGuardManager) :
    MutablePropertyReference0(manager) {

    override fun get(): Any? {
        return (receiver as TicketGuardManager).ticketGuardInitParam
    }

    /**
     * A non-null value of another type throws ClassCastException, and null clears the field.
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
