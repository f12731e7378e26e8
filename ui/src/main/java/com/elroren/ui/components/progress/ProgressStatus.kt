package com.elroren.ui.components.progress

/**
 * Progress 进度条状态
 */
enum class ProgressStatus {
    /** 正常进度 */
    Normal,

    /** 成功状态 */
    Success,

    /** 失败状态 */
    Failure,
}
