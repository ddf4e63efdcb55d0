package com.brimevo

import android.app.Application
import com.brimevo.core.activation.ActivationManager
import com.brimevo.core.adblock.AdBlocker

class BrimeVoApplication : Application() {
    /** Hosts ad blocking, shared by the hosts ad-block screen and the web runtime. */
    val adBlocker = AdBlocker()
    val activationManager by lazy { ActivationManager(this) }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Reads the saved hosts files synchronously on the main thread, so the rules are in place
        // before any screen starts.
        adBlocker.loadHostsRules(this)
    }

    companion object {
        lateinit var instance: BrimeVoApplication
            private set
    }
}
