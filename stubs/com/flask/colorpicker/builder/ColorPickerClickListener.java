// Stand-in for the colour picker library com.flask.colorpicker (not served here): written from the
// settings sheet's calls. The picker dialog's positive button hands the chosen colour to it.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
