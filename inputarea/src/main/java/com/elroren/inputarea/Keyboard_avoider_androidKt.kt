package com.elroren.inputarea

/**
 * Bottom gap for the input area's idle notice.
 */
internal val inputAreaIdleNoticeBottomGap: Int = 28
