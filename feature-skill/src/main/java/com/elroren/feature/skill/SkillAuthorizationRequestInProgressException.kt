/*
 * Signals an authorization request still in progress; only this module can construct it.
 */
package com.elroren.feature.skill

class SkillAuthorizationRequestInProgressException internal constructor() :
    IllegalStateException("授权请求处理中")
