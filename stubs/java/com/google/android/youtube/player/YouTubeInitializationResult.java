// Stand-in (stubs/): part of the YouTube Android player, which no registry serves.
package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube player's initialization failure reasons (not served by any registry).
 * The stand-in player always initializes, so there are none.
 */
public enum YouTubeInitializationResult {
}
