package org.noear.siteder.utils.style;

/**
 * The theme's colours for blocks and buttons.
 */
public class ColorPalette {
    public int startColor;
    public int selectedColor;
    public int highlightColor;
    public int borderColor;
    public int textColor;
    public int backgroundColor;
    public int primaryColor;
}
