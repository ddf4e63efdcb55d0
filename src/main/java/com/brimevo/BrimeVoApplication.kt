package com.brimevo

import android.app.Application

class BrimeVoApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: BrimeVoApplication
            private set
    }
}
