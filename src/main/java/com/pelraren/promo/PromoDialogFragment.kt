/*
 * Shows a promo dialog. onCreateView inflates the layout, loads a remote image into it with
 * Picasso and wires two click handlers: tapping the image logs an analytics event, starts an
 * ACTION_VIEW intent for a web page and dismisses, while the close button only dismisses.
 * onViewCreated then sets the dialog window background and logs the show event.
 */
package com.pelraren.promo

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.squareup.picasso.Picasso
import com.pelraren.Analytics
import com.pelraren.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The view model is resolved from the activity's scope by Koin, not the fragment's.
 */
class PromoDialogFragment : DialogFragment() {

    private val viewModel: PromoViewModel by activityViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.promo, container)
        Picasso.get()
            .load("https://bits.planner.example/android/android.png")
            .into(view.findViewById<ImageView>(R.id.promo_image))
        view.findViewById<View>(R.id.promo_image).setOnClickListener() {
            Analytics.logEvent("Tapped on Ad Modal image")
            // A null context, as when the fragment is detached, starts no activity, but the dialog
            // is still dismissed.
            context?.startActivity(
                Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("https://planner.example/android?utm_source=plannerapp&utm_campaign=inline24&utm_medium=android&utm_content=webapp"))
            )
            this.dismiss()
        }

        view.findViewById<ImageView>(R.id.promo_close_button).setOnClickListener() {
            this.dismiss()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null dialog or window skips the background change, but the show event is still logged.
        this.dialog?.window?.setBackgroundDrawableResource(R.drawable.promo_background);
        Analytics.logEvent("Show Ad Modal")
    }

}
