/*
 * Mutable holder for one text style: the text, its Typeface, color, shadow radius and color,
 * opacity, gravity and spacing. The constructor sets them all at once, and getters and setters
 * then read or replace them one by one.
 */
package com.velrania.onphotos.name.body.editor.Model;

import android.graphics.Typeface;

public class TEXT_MODEL {
    public Integer colors;
    public Integer gravity;
    public String name;
    public float opacity;
    public Integer shadowColor;
    public Integer shadowRadius;
    public float space;
    public Typeface typeface;

    /**
     * The parameters list shadowRadius before shadowColor, unlike the field order, so new
     * TEXT_MODEL(s, tf, c, 4, shadow, 1f, g, 0f) sets radius 4; swapping the two Integer arguments
     * still compiles.
     */
    public TEXT_MODEL(String name, Typeface typeface, Integer colors, Integer shadowRadius, Integer shadowColor, float opacity, int gravity, float space) {
        this.name = name;
        this.typeface = typeface;
        this.colors = colors;
        this.shadowColor = shadowColor;
        this.shadowRadius = shadowRadius;
        this.opacity = opacity;
        // gravity arrives as a primitive int and is boxed here, so the constructor can never store
        // null, while setGravity can.
        this.gravity = Integer.valueOf(gravity);
        this.space = space;
    }

    public Integer getColors() {
        return colors;
    }

    public Integer getGravity() {
        return gravity;
    }

    public String getName() {
        return name;
    }

    public float getOpacity() {
        return opacity;
    }

    public Integer getShadowColor() {
        return shadowColor;
    }

    public Integer getShadowRadius() {
        return shadowRadius;
    }

    public float getSpace() {
        return space;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setColors(Integer colors) {
        this.colors = colors;
    }

    public void setGravity(Integer gravity) {
        this.gravity = gravity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setShadowColor(Integer shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowRadius(Integer shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setSpace(float space) {
        this.space = space;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
