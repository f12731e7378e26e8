package com.elroren.feature.settings

/**
 * 没有字段，按引用身份区分。
 */
class PointsUsageRepositoryIdentity
