// Stand-in for the Cast framework, which no reachable registry serves
package com.google.android.gms.cast.framework

import android.content.Context
import android.content.pm.PackageManager.GET_META_DATA

class CastOptions(val receiverApplicationId: String) {
    class Builder {
        private var id = ""
        fun setReceiverApplicationId(id: String) = apply { this.id = id }
        fun build() = CastOptions(id)
    }
}

interface SessionProvider

interface OptionsProvider {
    fun getCastOptions(context: Context): CastOptions
    fun getAdditionalSessionProviders(context: Context): List<SessionProvider>?
}

class CastContext(context: Context) {
    val castOptions = (Class.forName(context.packageManager.getApplicationInfo(context.packageName, GET_META_DATA).metaData
        .getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME")!!).newInstance() as OptionsProvider).getCastOptions(context)

    companion object {
        // Builds a new CastContext on every call, unlike the real library, which returns one
        // shared instance.
        fun getSharedInstance(context: Context) = CastContext(context)
    }
}
