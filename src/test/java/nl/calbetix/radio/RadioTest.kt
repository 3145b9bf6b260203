/*
 * Robolectric checks that destroying MainActivity releases its player, seen as an ExoPlayerImpl
 * log starting with Release, and that Cast gets the expected receiver id.
 */
package nl.calbetix.radio

import com.google.android.gms.cast.framework.CastContext
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class RadioTest {
    /**
     * JUnit makes a new instance per test, so each test gets a freshly set-up activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup()

    @Test
    fun leave() {
        activity.destroy()
        assertTrue(ShadowLog.getLogsForTag("ExoPlayerImpl").any { it.msg.startsWith("Release") })
    }

    @Test
    fun cast() = assertEquals("CC1AD845", CastContext.getSharedInstance(activity.get()).castOptions.receiverApplicationId)
}
