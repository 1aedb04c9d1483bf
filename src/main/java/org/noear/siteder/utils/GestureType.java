/*
 * Names the GestureDetector callbacks that GestureHelper reports to its handler.
 */
package org.noear.siteder.utils;

public enum GestureType {
    onDown,
    onShowPress,
    onSingleTapUp,
    onScroll,
    onLongPress,
    onFling
}
