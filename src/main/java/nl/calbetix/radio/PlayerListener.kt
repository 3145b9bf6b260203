/*
 * Mirrors ExoPlayer events into Compose state: status text, a playing flag and VU levels fed by an
 * audio Visualizer. PlayerListener maps playback states to Dutch status strings. When playback
 * starts, it schedules attachVisualizer, which needs RECORD_AUDIO. Once that permission is held,
 * attachVisualizer drops any earlier Visualizer through releaseVisualizer before creating one on
 * the player's session.
 */
package nl.calbetix.radio

import android.Manifest.permission.RECORD_AUDIO
import android.content.Context
import android.content.pm.PackageManager.*
import android.media.audiofx.Visualizer
import android.os.Handler
import android.os.Looper
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlin.math.abs

class PlayerListener(
    private val player: ExoPlayer,
    private val selectedStream: MutableState<HvStream>,
    private val statusText: MutableState<String>,
    private val isPlaying: MutableState<Boolean>,
    private val context: Context,
    private val recordPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val visualizer: MutableState<Visualizer?>,
    private val vuLeft: MutableFloatState,
    private val vuRight: MutableFloatState,
) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        // Other states, such as STATE_IDLE, keep whatever text was already shown.
        statusText.value = when (playbackState) {
            Player.STATE_BUFFERING -> "Bufferen..."
            Player.STATE_READY     -> if (player.playWhenReady) "Speelt ${selectedStream.value.label}" else "Gepauzeerd"
            Player.STATE_ENDED     -> "Stream gestopt"
            else                   -> statusText.value
        }
    }

    override fun onIsPlayingChanged(isActuallyPlaying: Boolean) {
        isPlaying.value = isActuallyPlaying
        if (isActuallyPlaying) {
            statusText.value = "Speelt ${selectedStream.value.label}"
            // Attach the visualizer after a short delay, using the session id current at that time
            Handler(Looper.getMainLooper()).postDelayed({
                // Rechecking isPlaying skips the attach if playback stopped during the 500 ms
                // wait.
                if (player.isPlaying) attachVisualizer(context, recordPermissionLauncher, visualizer, vuLeft, vuRight, statusText, player.audioSessionId)
            }, 500)
        } else {
            // Zeroing stops the meter from freezing at its last level; the status is then rebuilt
            // from the current playback state.
            vuLeft.floatValue = 0f
            vuRight.floatValue = 0f
            onPlaybackStateChanged(player.playbackState)
        }
    }

    override fun onAudioSessionIdChanged(audioSessionId: Int) {
        // A new session while paused is not attached here, because the next start of playback
        // schedules the attach anyway.
        if (player.isPlaying) attachVisualizer(context, recordPermissionLauncher, visualizer, vuLeft, vuRight, statusText, audioSessionId)
    }
}

fun attachVisualizer(context: Context, recordPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>, visualizer: MutableState<Visualizer?>,
                     vuLeft: MutableFloatState, vuRight: MutableFloatState, statusText: MutableState<String>, audioSessionId: Int) {
    // Without the permission, this call only launches the request and attaches nothing.
    if (context.checkSelfPermission(RECORD_AUDIO) != PERMISSION_GRANTED) return recordPermissionLauncher.launch(RECORD_AUDIO)
    releaseVisualizer(visualizer, vuLeft, vuRight)
    try {
        visualizer.value = Visualizer(audioSessionId).apply {
            setCaptureSize(256)
            // Registers for waveform data only, at the maximum capture rate.
            setDataCaptureListener(object : Visualizer.OnDataCaptureListener {
                override fun onWaveFormDataCapture(v: Visualizer, wave: ByteArray, rate: Int) {
                    // Samples are unsigned 8-bit centred on 128: byte -1 masks to 255, giving
                    // 127/128 ≈ 0.99, byte 0 gives 1.0 and -128 gives 0, so the level is the peak
                    // in 0..1.
                    vuLeft.floatValue = wave.maxOf { abs((it.toInt() and 255) - 128) } / 128f
                    // Right simply mirrors left.
                    vuRight.floatValue = vuLeft.floatValue
                }
                override fun onFftDataCapture(v: Visualizer, fft: ByteArray, rate: Int) {}
            }, Visualizer.getMaxCaptureRate(), true, false)
            setEnabled(true)
        }
    } catch (e: RuntimeException) {
        // If creation or setup throws, visualizer stays null from the earlier release and both
        // levels stay at zero.
        statusText.value = "VU-meter niet beschikbaar"
    }
}

fun releaseVisualizer(visualizer: MutableState<Visualizer?>, vuLeft: MutableFloatState, vuRight: MutableFloatState) {
    visualizer.value?.release()
    // Clearing the reference keeps a later call from releasing the same Visualizer twice.
    visualizer.value = null
    vuLeft.floatValue = 0f
    vuRight.floatValue = 0f
}
