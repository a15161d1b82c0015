/*
 * Shows one image decoded from a local file named by createIntent's url, and closes itself when
 * nothing can be decoded.
 */
package com.melvinia.beacon.internal.presentation.common

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.FullScreenImageBinding
import app.view.ext.hide
import app.view.ext.show

/** An image attachment on a black screen, to pinch-zoom (PhotoView). */
class FullScreenImageActivity : AppCompatActivity() {

    lateinit var binding: FullScreenImageBinding
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FullScreenImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // An empty title leaves only the up arrow in the toolbar.
        title = ""
        // Only still bitmaps are shown, so the GIF view stays hidden.
        binding.gifView.hide()
        val uri = Uri.parse(intent.getStringExtra(EXTRA_URL).orEmpty())
        // Only the URI's path is read, and it is decoded on the main thread, so the url must name
        // a local file. A web URL or a missing extra yields no bitmap, and the screen closes.
        val bitmap = uri.path?.let { BitmapFactory.decodeFile(it) }
        binding.loadingIndicator.hide()
        if (bitmap != null) {
            binding.imageView.setImageBitmap(bitmap)
            binding.imageView.show()
        } else {
            finish()
        }
    }

    /**
     * Up closes this screen instead of navigating to a parent.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        private const val EXTRA_URL = "com.melvinia.beacon.ui.EXTRA_IMAGE_URL"

        fun createIntent(context: Context, url: String): Intent =
            Intent(context, FullScreenImageActivity::class.java).putExtra(EXTRA_URL, url)
    }
}
