/*
 * Plays the HvStream entries through one ExoPlayer built in onCreate, under a Compose screen with
 * status text, one button per stream, a play/pause toggle and two level bars. The state fields are
 * Compose state handed to PlayerListener and PlayerDisposable, so whatever those write is redrawn
 * here. A stream button records the selection, then loads and starts its appUrl.
 */
package nl.calbetix.radio

import android.media.audiofx.Visualizer
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.*
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.google.android.gms.cast.framework.CastContext

class MainActivity : ComponentActivity() {
    private val selectedStream = mutableStateOf(HvStream.LIVE)
    private val statusText = mutableStateOf("Gestopt")
    private val isPlaying = mutableStateOf(false)
    private val visualizer = mutableStateOf<Visualizer?>(null)
    private val vuLeft = mutableFloatStateOf(0f)
    private val vuRight = mutableFloatStateOf(0f)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called only for its side effect; the returned context is not kept.
        CastContext.getSharedInstance(this)
        val player = ExoPlayer.Builder(this).build()
        setContent {
            val recordPermissionLauncher = rememberLauncherForActivityResult(RequestPermission()) {}
            // Keyed on player, so the listener is added once, and the returned PlayerDisposable
            // runs when the effect leaves composition.
            DisposableEffect(player) {
                val listener = PlayerListener(player, selectedStream, statusText, isPlaying, this@MainActivity,
                    recordPermissionLauncher, visualizer, vuLeft, vuRight)
                player.addListener(listener)
                PlayerDisposable(player, listener, visualizer, vuLeft, vuRight)
            }
            Column {
                Text(statusText.value)
                for (stream in HvStream.entries) Button({
                    selectedStream.value = stream
                    player.setMediaItem(MediaItem.fromUri(stream.appUrl))
                    // prepare must follow setMediaItem so the new item is loaded before play
                    // starts it.
                    player.prepare()
                    player.play()
                }) { Text(stream.label) }
                Button({ if (isPlaying.value) player.pause() else player.play() }) {
                    Text(if (isPlaying.value) "Pauze" else "Afspelen")
                }
                // Passed as a lambda, so the bar reads the current vuLeft value each time it
                // draws.
                LinearProgressIndicator({ vuLeft.floatValue })
                LinearProgressIndicator({ vuRight.floatValue })
            }
        }
    }
}
