/*
 * Mutable holder for one font name string, read and written through getFont_name and setFont_name.
 */
package com.velrania.onphotos.name.body.editor.Model;

public class GridViewModel {
  public String fontName;

  public String getFont_name() {
    return fontName;
  }

  public void setFont_name(String name) {
    fontName = name;
  }
}
