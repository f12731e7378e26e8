package com.elroren.data.transfer

/** 文件传输失败上报接口。 */
interface FileTransferFailureReporter {
    /** 同步上报失败上下文；异常会被忽略。 */
    fun report(taskId: String, error: Throwable)
}
