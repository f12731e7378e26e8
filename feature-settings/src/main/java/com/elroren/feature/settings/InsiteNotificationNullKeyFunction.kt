/*
 * Key function that ignores its argument and always returns null.
 */
package com.elroren.feature.settings

import kotlin.jvm.functions.Function1

object InsiteNotificationNullKeyFunction : Function1<Any?, Void?> {
    override fun invoke(
        p1: Any?,
    ): Void? = null
}
