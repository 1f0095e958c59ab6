// Stand-in for the colour picker library com.flask.colorpicker (not served here): written from the
// settings sheet's calls. Told each colour the user settles on in the wheel or the lightness slider.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
