package com.brimevo

import android.app.Application
import com.brimevo.core.activation.ActivationManager

class BrimeVoApplication : Application() {
    val activationManager by lazy { ActivationManager(this) }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: BrimeVoApplication
            private set
    }
}
