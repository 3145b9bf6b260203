/*
 * Supplies the Cast framework with its options: a fixed receiver application id and no additional
 * session providers.
 */
package nl.calbetix.radio

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider

class CastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions =
        CastOptions.Builder().setReceiverApplicationId("CC1AD845").build()

    /**
     * Null means no session providers are added to those the framework already has.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? = null
}
