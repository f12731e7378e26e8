package com.elroren.domain.coding

/**
 * Four modes a coding project can run in; declaration order fixes each ordinal.
 */
enum class CodingProjectMode { Agent, Ask, DangerousConfirm, Plan }
