package com.elroren.inputarea

/**
 * 用户机 File Manager 集成配置。
 *
 * 将 consumer 特定的 Session 上下文和上传实现注入进来。
 */
data class ClawFileManagerConfig(
    /** 返回当前关联的 Agent ID(未新建 session / draft 场景下可为 null)。 */
    val getAgentId: () -> String? = { null },
    /** 返回当前关联的 Chat Session ID(未新建 session 场景下可为 null)。 */
    val getSessionId: () -> String? = { null },
    /** 返回当前关联的用户机 projectId(未绑定场景下为 null)。 */
    val getProjectId: () -> String? = { null },
    /** 返回当前关联用户机的 projectType(未绑定场景下为 null)。 */
    val getProjectType: () -> String? = { null },
    /** 上传附件，返回上传后的附件列表。 */
    val uploadAttachments: suspend (List<InputAttachment>) -> List<InputAttachment>,
    /**
     * 进度版上传入口，通过回调按 fileUri 报告每个附件的上传进度。
     * 可为 null。
     */
    val uploadAttachmentsWithProgress:
        (
            suspend (
                List<InputAttachment>,
                onAttachmentProgress: (fileUri: String?, progress: Float) -> Unit,
            ) -> List<InputAttachment>?
        )? = null,
    /** 发送前网络连通性检查。 */
    val isNetworkConnected: suspend () -> Boolean = ::isClawNetworkConnected,
    /**
     * 订阅网络断开事件。返回取消订阅函数；为 null 表示不支持订阅。
     */
    val subscribeNetworkDisconnected: ((() -> Unit) -> (() -> Unit))? = ::subscribeClawNetworkDisconnected,
    /** 监控入口，默认 no-op。consumer 可按需注入。 */
    val track: (ClawFileUploadTrackingEvent) -> Unit = {},
    /** 非业务异常上报入口，默认 no-op。 */
    val reportError: (message: String, error: Throwable) -> Unit = { _, _ -> },
)
