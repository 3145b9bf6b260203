/*
 * Cleans up playback when a Compose DisposableEffect leaves. It unregisters the listener, releases
 * the visualizer and zeroes both VU levels, then releases the player.
 */
package nl.calbetix.radio

import android.media.audiofx.Visualizer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

class PlayerDisposable(
    private val player: ExoPlayer,
    private val listener: PlayerListener,
    private val visualizer: MutableState<Visualizer?>,
    private val vuLeft: MutableFloatState,
    private val vuRight: MutableFloatState,
) : DisposableEffectResult {

    override fun dispose() {
        player.removeListener(listener)
        releaseVisualizer(visualizer, vuLeft, vuRight)
        // The player is released last, after the visualizer bound to its audio session is gone.
        player.release()
    }
}
