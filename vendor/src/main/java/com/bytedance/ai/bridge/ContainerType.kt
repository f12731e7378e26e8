/*
 * Kinds of bridge container, each with a lowercase name; NONE's name is "unknown".
 */
package com.bytedance.ai.bridge

enum class ContainerType(val typeName: String) {

    WIDGET("widget"),
    PAGE("page"),
    WORKER("worker"),
    NONE("unknown")

}
