// Replacement for the QuadFlask colorpicker library (not served by the registry): own code, only
// the members this app calls.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
