package com.elroren.inputarea

import com.elroren.api.ide_api.ProjectProjectMode

/**
 * 可变引用包装类。
 */
internal class ChatModeReference(var value: ProjectProjectMode)
