package app

import android.content.Context
import androidx.fragment.app.Fragment

class AppController(val fragment: Fragment) : App() {
    val context: Context
        get() = fragment.requireContext()
}
