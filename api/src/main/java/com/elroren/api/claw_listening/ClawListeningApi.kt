/*
 * Declares the suspend calls for listened meetings, voiceprints and message copying. Each call
 * takes one request object and returns a Kotlin Result holding the matching response type. Each
 * method name equals the name of one entry in ClawListeningApiContract.endpoints, which gives that
 * call's HTTP method, path and body keys.
 */
package com.elroren.api.claw_listening

/**
 * listenStartMeeting takes a claw id, while stop, pause, resume, mark, get and hide take a meeting
 * id, going by the contract's body keys. listenGetCurrentMeeting and listVoiceprints send no body
 * keys, and listMeetings pages with a limit and a cursor.
 */
interface ClawListeningApi {
    /**
     * 停止会议
     * 停止正在进行的会议
     */
    suspend fun listenStopMeeting(req: ListenStopMeetingRequest): Result<ListenStopMeetingResponse>

    /**
     * 暂停会议
     * 暂停正在进行的会议
     */
    suspend fun listenPauseMeeting(req: ListenPauseMeetingRequest): Result<ListenPauseMeetingResponse>

    /**
     * 开始会议
     * 启动会议录制
     */
    suspend fun listenStartMeeting(req: ListenStartMeetingRequest): Result<ListenStartMeetingResponse>

    /**
     * 恢复会议
     * 恢复已暂停的会议
     */
    suspend fun listenResumeMeeting(req: ListenResumeMeetingRequest): Result<ListenResumeMeetingResponse>

    /**
     * 标记会议
     * 在会议中标记重要时刻
     */
    suspend fun listenMarkMeeting(req: ListenMarkMeetingRequest): Result<ListenMarkMeetingResponse>

    /**
     * 获取当前会议
     * 获取当前正在进行的会议信息
     */
    suspend fun listenGetCurrentMeeting(req: ListenGetCurrentMeetingRequest): Result<ListenGetCurrentMeetingResponse>

    /**
     * 获取会议详情
     * 根据会议ID获取会议详细信息
     */
    suspend fun listenGetMeeting(req: ListenGetMeetingRequest): Result<ListenGetMeetingResponse>

    /**
     * 更新声纹
     * 更新已存在的声纹
     */
    suspend fun updateVoiceprint(req: VoiceprintUpdateVoiceprintRequest): Result<VoiceprintUpdateVoiceprintResponse>

    /**
     * 创建声纹
     * 创建新的声纹
     */
    suspend fun createVoiceprint(req: VoiceprintCreateVoiceprintRequest): Result<VoiceprintCreateVoiceprintResponse>

    /**
     * 删除声纹
     * 根据声纹ID删除指定的声纹
     */
    suspend fun deleteVoiceprint(req: VoiceprintDeleteVoiceprintRequest): Result<VoiceprintDeleteVoiceprintResponse>

    /**
     * 查询声纹列表
     */
    suspend fun listVoiceprints(req: VoiceprintListVoiceprintsRequest): Result<VoiceprintListVoiceprintsResponse>

    /**
     * 拷贝消息
     * 将消息复制到目标会话
     */
    suspend fun copyMessage(req: MessageCopyMessageRequest): Result<MessageCopyMessageResponse>

    /**
     * 隐藏会议
     * 隐藏指定的会议记录
     */
    suspend fun hideMeeting(req: ListenHideMeetingRequest): Result<ListenHideMeetingResponse>

    /**
     * 获取会议列表
     * 获取会议列表，支持分页
     */
    suspend fun listMeetings(req: ListenListMeetingsRequest): Result<ListenListMeetingsResponse>

}
