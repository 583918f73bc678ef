/*
 * Playback controls declared with integer state, rate, position, mode and volume.
 */
package playback

internal interface StickyScrollPresentation {
    val state: Int

    fun setRate(rate: Int)
    fun pause()
    fun setPosition(position: Int)
    fun setMode(mode: Int)
    fun setVolume(volume: Int)

    fun stop()
}
