/*
 * Enumerates the resource kinds that tag each PointsV35ResourceUsageItem; since ordinals follow
 * declaration order, inserting entries midway shifts any ordinal-based use.
 */
package com.elroren.domain.commerce

enum class PointsV35ResourceType {
    Model,
    Plugin,
    Voice,
    Rtc,
    Asr,
    Tts,
    TtsSmall,
    PromptPilot,
    LongTermMemory,
    IntegrationLlmModel,
    IntegrationImageModel,
    IntegrationVideoModel,
    IntegrationAudioModel,
    IntegrationWebSearch,
    IntegrationContentProcessing,
    IntegrationEmbedding,
    ServiceHosting,
    TraceReportStorage,
    ClawProjectHosting,
    Other,
}
