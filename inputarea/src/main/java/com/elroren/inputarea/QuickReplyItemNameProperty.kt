/*
 * Reflective reference to QuickReplyConfigItem.name; get casts its receiver, so a receiver of
 * another type throws ClassCastException.
 */
package com.elroren.inputarea

import kotlin.jvm.internal.PropertyReference1Impl

private object QuickReplyItemNameProperty :
    PropertyReference1Impl(
        QuickReplyConfigItem::class.java,
        "name",
        "getName()Ljava/lang/String;",
        0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as QuickReplyConfigItem).name
}
