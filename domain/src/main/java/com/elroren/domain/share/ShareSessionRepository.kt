package com.elroren.domain.share

/**
 * 会话分享仓库
 */
interface ShareSessionRepository {
    
    /**
     * 获取会话分享详情
     * @param shareId 分享ID
     */
    suspend fun getShareSession(shareId: String): Result<ShareSession>
}
