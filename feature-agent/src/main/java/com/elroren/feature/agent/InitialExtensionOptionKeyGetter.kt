/*
 * Property reference to InitialExtensionOption.key whose get casts the receiver, then reads key.
 */
package com.elroren.feature.agent

import kotlin.jvm.internal.PropertyReference1Impl

private object InitialExtensionOptionKeyGetter :
    PropertyReference1Impl(
        InitialExtensionOption::class.java,
        "key",
        "getKey()Ljava/lang/String;",
        0
    ) {
    override fun get(receiver: Any?): Any? {
        // Any other receiver, including null, makes the cast throw.
        return (receiver as InitialExtensionOption).key
    }
}
