package com.elroren.ui.components.avatar

import java.util.concurrent.CancellationException

/**
 * 安全上报头像技术失败。
 *
 * 该方法吞掉上报器自身抛出的异常，避免改变原始失败结果。
 *
 * @param operation 技术失败操作类型。
 * @param error 原始异常对象。
 */
fun AvatarTechnicalReporter.reportSafely(
    operation: AvatarTechnicalOperation,
    error: Throwable
) {
    try {
        report(AvatarTechnicalFailure(operation = operation, error = error))
    } catch (_: Throwable) {
        // 上报失败不影响调用方。
    }
}

/**
 * 运行头像链路基础设施操作并记录非业务失败。
 *
 * 取消异常继续向上传播，普通异常先上报再转为 [Result.failure]。
 *
 * @param operation 即将执行的技术操作类型。
 * @param reporter 技术错误上报器。
 * @param block 实际执行体。
 * @return 成功时为执行结果，失败时为保留原始异常的 [Result]。
 */
suspend fun <T> runAvatarTechnicalOperation(
    operation: AvatarTechnicalOperation,
    reporter: AvatarTechnicalReporter,
    block: suspend () -> T
): Result<T> {
    // Coroutine cancellation throws this same java.util.concurrent type, so it is rethrown here
    // rather than reported.
    return try {
        Result.success(block())
    } catch (error: CancellationException) {
        // 取消继续向上传播，不作为技术失败上报。
        throw error
    } catch (error: Throwable) {
        // reportSafely catches everything, so the original error always reaches Result.failure.
        reporter.reportSafely(
            operation = operation,
            error = error
        )
        Result.failure(error)
    }
}
