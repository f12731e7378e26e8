/*
 * Chooses where a segment goes: start, end, cursor, or an explicit index.
 */
package com.elroren.inputarea

/**
 * 段插入位置
 */
sealed interface InsertSegmentPosition {
    data object Start : InsertSegmentPosition
    data object End : InsertSegmentPosition
    data object Cursor : InsertSegmentPosition
    data class Index(val value: Int) : InsertSegmentPosition
}
