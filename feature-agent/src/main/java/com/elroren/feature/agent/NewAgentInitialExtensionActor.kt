package com.elroren.feature.agent

import com.elroren.domain.extension.ExtensionScope

interface NewAgentInitialExtensionActor {
    /**
     * The default returns a failed Result rather than throwing, so overriding is optional.
     */
    suspend fun loadDetail(option: InitialExtensionOption): Result<InitialExtensionDetail> {
        return Result.failure(UnsupportedOperationException("扩展详情加载未实现"))
    }

    suspend fun loadOptions(
        scope: ExtensionScope,
        kind: InitialExtensionKind,
    ): Result<List<InitialExtensionOption>>
}
