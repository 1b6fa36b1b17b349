/*
 * Base activity whose onCreate does app-wide setup: it installs the image loader before any screen
 * requests an image, and it attaches the insets handler to the content view.
 */
package com.ralvitor.sandiegoairport

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import app.cachekey.AppImageLoader
import app.pagelist.PageListTaskCallback
import kotlin.jvm.internal.Ref

/**
 * The app's base activity. HomeActivity, which hosts the splash and every screen, extends it;
 * BackPressedCallback finishes the task through it when the host is not a HomeActivity.
 */
open class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // A subclass's onCreate reaches this setup through super.onCreate, so the loader and the
        // insets handler are in place once that call returns.
        super.onCreate(savedInstanceState)
        // The app's remote images are drawn through Coil's singleton loader, set up with the
        // app's cache-key factories before any screen asks for an image.
        AppImageLoader.install(this)
        // Window insets: the content is padded by the system bars except the top, whose height
        // becomes the status-bar height that the page list's title bar is padded by.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), PageListTaskCallback(Ref.IntRef()))
    }
}
