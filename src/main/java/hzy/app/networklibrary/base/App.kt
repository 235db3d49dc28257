/*
 * Application base class that stores the running instance in a static field, so code holding no
 * Context can reach it. instance() throws UninitializedPropertyAccessException if it is called
 * before onCreate has run.
 */
package hzy.app.networklibrary.base

import android.app.Application

/**
 * 应用基类，提供全局 Context
 */
open class App : Application() {

    companion object {
        private lateinit var app: App

        @JvmStatic
        fun instance(): App = app
    }

    override fun onCreate() {
        super.onCreate()
        app = this
    }
}
