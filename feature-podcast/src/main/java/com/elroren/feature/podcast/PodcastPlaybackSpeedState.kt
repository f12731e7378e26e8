/*
 * Holds the chosen speed and whether the panel is visible. reduce is a pure function that returns
 * the next state plus at most one effect, so callers must apply the effect themselves.
 */
package com.elroren.feature.podcast

data class PodcastPlaybackSpeedState(
    val selectedOption: PodcastPlaybackSpeedOption = PodcastPlaybackSpeedOption.Speed100,
    val panelVisible: Boolean = false,
) {
    fun reduce(event: PodcastPlaybackSpeedEvent): PodcastPlaybackSpeedTransition =
        when (event) {
            PodcastPlaybackSpeedEvent.Dismiss ->
                PodcastPlaybackSpeedTransition(
                    state = copy(panelVisible = false),
                )

            // A non-positive duration means the podcast is still being generated.
            is PodcastPlaybackSpeedEvent.Open ->
                if (event.durationMillis > 0L) {
                    PodcastPlaybackSpeedTransition(state = copy(panelVisible = true))
                } else {
                    // Opening while the podcast is generating keeps the panel hidden and reports
                    // the unavailable message instead.
                    PodcastPlaybackSpeedTransition(
                        state = copy(panelVisible = false),
                        effect = PodcastPlaybackSpeedEffect.ShowFeedback(
                            PodcastPlaybackSpeedUnavailableMessage,
                        ),
                    )
                }

            is PodcastPlaybackSpeedEvent.Select ->
                when {
                    // Duration is checked before visibility, so a Select during generation closes
                    // the panel and shows feedback even if the panel was already closed.
                    event.durationMillis <= 0L ->
                        PodcastPlaybackSpeedTransition(
                            state = copy(panelVisible = false),
                            effect = PodcastPlaybackSpeedEffect.ShowFeedback(
                                PodcastPlaybackSpeedUnavailableMessage,
                            ),
                        )

                    // A Select that arrives while the panel is closed, such as a stale tap, is
                    // ignored: the state is unchanged and there is no effect.
                    !panelVisible -> PodcastPlaybackSpeedTransition(state = this)
                    else ->
                        PodcastPlaybackSpeedTransition(
                            state = copy(
                                selectedOption = event.option,
                                panelVisible = false,
                            ),
                            effect = PodcastPlaybackSpeedEffect.SetPlaybackSpeed(event.option.rate),
                        )
                }
        }
}

/**
 * Message shared by the unavailable branches of both Open and Select.
 */
const val PodcastPlaybackSpeedUnavailableMessage = "播客生成中，暂不支持倍速"
