/*
 * Holds one boxed Integer, shape_image, which stays null until set; the getter and setter read and
 * replace it directly.
 */
package com.velrania.onphotos.name.body.editor.Model;

public class ShapeModel {
    public Integer shape_image;

    public Integer getShape_image() {
        return shape_image;
    }

    public void setShape_image(Integer shape_image) {
        this.shape_image = shape_image;
    }
}
