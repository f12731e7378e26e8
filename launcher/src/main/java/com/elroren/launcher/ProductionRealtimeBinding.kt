/*
 * The three ways a realtime gateway can be supplied: present, missing with a finding id and
 * reason, or disabled for test or preview.
 */
package com.elroren.launcher

import com.elroren.runtime.realtime.RealtimeGateway

sealed interface ProductionRealtimeBinding {
    data class Available(val gateway: RealtimeGateway) : ProductionRealtimeBinding
    data class Missing(val findingId: String, val reason: String) : ProductionRealtimeBinding
    data object DisabledForTestOrPreview : ProductionRealtimeBinding
}
