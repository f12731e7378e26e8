/*
 * Declares one internal string: a bullet between two non-breaking spaces.
 */
package com.elroren.inputarea

internal val InlineSegmentObjectReplacement: String = "\u00A0\u2022\u00A0"
