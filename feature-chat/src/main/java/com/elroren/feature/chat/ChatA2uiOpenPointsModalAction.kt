/*
 * A stateless singleton with no fields or behavior of its own.
 */
package com.elroren.feature.chat

object ChatA2uiOpenPointsModalAction
