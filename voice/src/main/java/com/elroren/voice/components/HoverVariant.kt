/*
 * Names the two hover fills HoveredButton can pick; a null variant gives bg1.
 */
package com.elroren.voice.components

enum class HoverVariant { red, primary }
