// Stand-in for the podcast playback service (com.plugin.podcast.PodcastPlaybackService, in no file): the stream player
// names it as its media session's service. It is no service the manifest declares, so the player's media controller
// finds no session to connect to.
package com.plugin.podcast;

public class PodcastPlaybackService {
}
