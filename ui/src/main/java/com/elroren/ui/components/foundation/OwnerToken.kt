package com.elroren.ui.components.foundation

/** Ownership 标识，外部不可访问 */
internal class OwnerToken(val label: String)
