/*
 * Three constant surface kinds, ARTWORK, BACKGROUND and CONTENT, with no data attached.
 */
package com.elroren.launcher

public enum class CozeStartupSurface {
    ARTWORK,
    BACKGROUND,
    CONTENT,
}
