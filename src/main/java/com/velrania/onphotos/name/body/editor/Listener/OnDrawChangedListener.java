/*
 * Declares one callback, onDrawChanged, which takes no arguments and returns nothing.
 */
package com.velrania.onphotos.name.body.editor.Listener;

public interface OnDrawChangedListener {
  void onDrawChanged();
}
