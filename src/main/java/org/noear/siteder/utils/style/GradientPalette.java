package org.noear.siteder.utils.style;

/**
 * The two colours of a block's gradient fill.
 */
public class GradientPalette {
    public int startColor;
    public int endColor;
}
