/*
 * Turns a list index into an item key by passing items[index] to key.
 */
package com.elroren.feature.settings

import kotlin.jvm.functions.Function1

class InsiteNotificationKeyAt(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(
        index: Int,
    ): Any? = key.invoke(items[index])
}
