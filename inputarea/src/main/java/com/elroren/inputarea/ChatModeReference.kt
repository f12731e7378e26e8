package com.elroren.inputarea

import com.elroren.api.ide_api.ProjectProjectMode

/**
 * 可变引用包装类。
 */
private class ChatModeReference(var value: ProjectProjectMode)
