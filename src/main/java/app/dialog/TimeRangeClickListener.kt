/*
 * When clicked, saves the trimmed text of the start and end time views through AppSettings under
 * two keys, then dismisses the dialog.
 */
package app.dialog

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.settings.AppSettings
import androidx.appcompat.app.AlertDialog

class TimeRangeClickListener(val startTimeView: AppCompatTextView, val endTimeView: AppCompatTextView, val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        AppSettings.putString("starttimedata", startTimeView.text.toString().trim())
        AppSettings.putString("endtimedata", endTimeView.text.toString().trim())
        dialog.dismiss()
    }

}
