/*
 * Shows one alert built from the storage mode's title, with a Show again box checked by default.
 * OK, Cancel and a back-press cancel each store the box's state in showAgain and dispatch the
 * matching Result. The home fragment's dialog count goes up on show and down on every dismissal.
 * So dispose, which dismisses without giving a result, still keeps the count balanced.
 */
package migration

import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import home.HomeFragment
import i18n.Texts
import rs.lib.mp.event.Signal
import storage.StorageMode
import yo.app.R

/**
 * Asks whether to move the landscapes, with a choice to be asked again later.
 */
class MigrationWizard(private val home: HomeFragment, private val viewHost: View) {
    enum class Result { OK, CANCEL }

    @JvmField
    val onResult = Signal<Result>()
    private var dialog: AlertDialog? = null
    private var showAgain = true

    /**
     * True until a result has been given.
     */
    fun shouldShowAgain() = showAgain

    fun start(mode: StorageMode) {
        val checkBox = CheckBox(viewHost.context).apply {
            id = R.id.alert_checkbox
            text = Texts.get("Show again")
            isChecked = true
        }
        val done = { result: Result ->
            showAgain = checkBox.isChecked
            onResult.dispatch(result)
        }
        home.onDialogOpen()
        dialog = AlertDialog.Builder(viewHost.context).setMessage(Texts.get(mode.title)).setView(checkBox)
            .setPositiveButton(Texts.get("OK")) { _, _ -> done(Result.OK) }
            .setNegativeButton(Texts.get("Cancel")) { _, _ -> done(Result.CANCEL) }
            .setOnCancelListener { done(Result.CANCEL) }
            .setOnDismissListener { home.onDialogClose() }
            .show()
    }

    fun dispose() {
        dialog?.dismiss()
        dialog = null
    }
}
