/*
 * Checks a test-injected meeting post status when it is built, and throws IllegalArgumentException
 * for any disallowed combination.
 */
package com.elroren.launcher

import com.elroren.domain.listening.ListeningMeetingPostStatus

data class ListeningMeetingPostStatusTestOverride(
    val status: ListeningMeetingPostStatus,
    val failureReason: String? = null,
) {
    init {
        require(status != ListeningMeetingPostStatus.Done) { "测试覆盖不允许注入 Done" }
        // Failed needs a non-blank reason, so Failed with "  " is rejected.
        require(status != ListeningMeetingPostStatus.Failed || !failureReason.isNullOrBlank()) {
            "Failed 测试覆盖必须提供失败原因"
        }
        // Any status other than Failed must have a null reason; even an empty string fails.
        require(status == ListeningMeetingPostStatus.Failed || failureReason == null) {
            "处理中间态不能携带失败原因"
        }
        // Length counts UTF-16 chars, so a 160-char reason passes and a 161-char reason fails.
        require(failureReason == null || failureReason.length <= 160) {
            "测试失败原因不能超过 160 个字符"
        }
    }
}
