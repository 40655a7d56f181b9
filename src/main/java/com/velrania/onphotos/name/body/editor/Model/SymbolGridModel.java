/*
 * Holds one font name string, declared below the getter and setter that read and replace it.
 */
package com.velrania.onphotos.name.body.editor.Model;

public class SymbolGridModel {

    public String getFont_name() {
        return fontName;
    }

    public void setFont_name(String font_name) {
        this.fontName = font_name;
    }

    public String fontName;

}
