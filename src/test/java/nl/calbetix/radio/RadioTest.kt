package nl.calbetix.radio

import android.Manifest.permission.RECORD_AUDIO
import android.media.audiofx.Visualizer
import androidx.activity.ComponentActivity
import androidx.activity.compose.*
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.compose.runtime.*
import com.google.android.gms.cast.framework.CastContext
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class RadioTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Test
    fun visualizer() {
        lateinit var launcher: ManagedActivityResultLauncher<String, Boolean>
        activity.setContent { launcher = rememberLauncherForActivityResult(RequestPermission()) {} }
        ShadowLooper.idleMainLooper()
        val visualizer = mutableStateOf<Visualizer?>(null)
        val vu = List(2) { mutableFloatStateOf(0f) }
        fun attach() = attachVisualizer(activity, launcher, visualizer, vu[0], vu[1], mutableStateOf(""), 1)
        attach()
        assertEquals(RECORD_AUDIO, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        assertNull(visualizer.value)
        shadowOf(activity.application).grantPermissions(RECORD_AUDIO)
        attach()
        shadowOf(visualizer.value!!).run {
            setSource(object : ShadowVisualizer.VisualizerSource { override fun getWaveForm(wave: ByteArray) = 0.also { wave.fill(64) } })
            triggerDataCapture()
        }
        assertEquals(listOf(.5f, .5f), vu.map { it.floatValue })
        attach()
        assertEquals(listOf(0f, 0f), vu.map { it.floatValue })
    }

    @Test
    fun cast() = assertEquals("CC1AD845", CastContext.getSharedInstance(activity).castOptions.receiverApplicationId)
}
