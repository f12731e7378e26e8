/*
 * Turns a list index into a content type by passing the element at that index to contentType.
 */
package com.elroren.feature.settings

import kotlin.jvm.functions.Function1

class InsiteNotificationContentTypeAt(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(
        index: Int,
    ): Any? = contentType.invoke(items[index])
}
