/*
 * Puts the app's stage into the fragment's view through a GlView; the fragment's view must already
 * exist.
 */
package app

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import gl.GlView

class AppController(val fragment: Fragment) : App() {
    val context: Context
        get() = fragment.requireContext()

    init {
        (fragment.requireView() as ViewGroup).addView(GlView(context, getGlScreen().stage))
    }
}
