/*
 * An IllegalStateException with a fixed message that marks an interrupt card as expired.
 */
package com.elroren.inputarea

class ClawInterruptExpiredException : IllegalStateException("卡片消息已过期")
