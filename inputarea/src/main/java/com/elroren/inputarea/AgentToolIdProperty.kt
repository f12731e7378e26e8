/*
 * Property reference to AgentToolOption.id; get casts the receiver, so other types throw
 * ClassCastException.
 */
package com.elroren.inputarea

import kotlin.jvm.internal.PropertyReference1Impl

internal object AgentToolIdProperty : PropertyReference1Impl(
    AgentToolOption::class.java,
    "id",
    "getId()Ljava/lang/String;",
    0,
) {
    override fun get(receiver: Any?): Any? =
        (receiver as AgentToolOption).id
}
