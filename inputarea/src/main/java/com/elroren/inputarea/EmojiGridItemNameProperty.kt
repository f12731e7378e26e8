/*
 * Reflective reference to ReactionConfigItem.name; get casts the receiver, so other types throw
 * ClassCastException.
 */
package com.elroren.inputarea

import kotlin.jvm.internal.PropertyReference1Impl

private object EmojiGridItemNameProperty : PropertyReference1Impl(
    ReactionConfigItem::class.java,
    "name",
    "getName()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as ReactionConfigItem).name
}
