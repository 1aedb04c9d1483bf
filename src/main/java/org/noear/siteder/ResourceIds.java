/*
 * Attribute tables for custom views. Each int array lists attribute ids, and each constant named
 * after an array plus an attribute is the index of that attribute's id in the array. Every array
 * holds its values in ascending order, and the index constants follow array order rather than
 * declaration order.
 */
package org.noear.siteder;

public final class ResourceIds {
    /**
     * The index values are not in declaration order: android_divider is 1 and fadingEdgeLength is
     * 0, so each constant picks its own slot of the four-entry array.
     */
    public static final int HorizontalListView_android_divider = 1;
    public static final int HorizontalListView_android_fadingEdgeLength = 0;
    public static final int HorizontalListView_android_requiresFadingEdge = 2;
    public static final int HorizontalListView_dividerWidth = 3;
    public static final int[] HorizontalListView = {
            16842976, 16843049, 16843685, 2130771977
    };
    public static final int MyView_textColor = 0;
    public static final int MyView_textSize = 1;
    public static final int[] MyView = {
            2130771978, 2130771979
    };
    /**
     * spanCount is 2 and reverseLayout is 3, so RecyclerView[RecyclerView_spanCount] reads the
     * third entry, not the fourth.
     */
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_layoutManager = 1;
    public static final int RecyclerView_reverseLayout = 3;
    public static final int RecyclerView_spanCount = 2;
    public static final int RecyclerView_stackFromEnd = 4;
    public static final int[] RecyclerView = {
            16842948, 2130771980, 2130771981, 2130771982, 2130771983
    };
    /**
     * SwipeLayout_drag_edge at 0 selects the first of seven entries, and the other six indexes
     * cover positions 1 through 6 with no gaps.
     */
    public static final int SwipeLayout_bottomEdgeSwipeOffset = 4;
    public static final int SwipeLayout_clickToClose = 6;
    public static final int SwipeLayout_drag_edge = 0;
    public static final int SwipeLayout_leftEdgeSwipeOffset = 1;
    public static final int SwipeLayout_rightEdgeSwipeOffset = 2;
    public static final int SwipeLayout_show_mode = 5;
    public static final int SwipeLayout_topEdgeSwipeOffset = 3;
    public static final int[] SwipeLayout = {
            2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990
    };
    public static final int UCBlockButton_bottomLeftRadius = 0;
    public static final int UCBlockButton_bottomRightRadius = 1;
    public static final int UCBlockButton_cornerRadius = 2;
    public static final int UCBlockButton_defaultColor = 3;
    public static final int UCBlockButton_highlightedColor = 4;
    public static final int UCBlockButton_style = 5;
    public static final int UCBlockButton_topLeftRadius = 6;
    public static final int UCBlockButton_topRightRadius = 7;
    /**
     * UCBlockButton and UCBlockR carry the same eight values and the same index layout, so a
     * constant from either one selects matching entries.
     */
    public static final int[] UCBlockButton = {
            2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771974, 2130771975, 2130771976
    };
    public static final int UCBlockR_bottomLeftRadius = 0;
    public static final int UCBlockR_bottomRightRadius = 1;
    public static final int UCBlockR_cornerRadius = 2;
    public static final int UCBlockR_defaultColor = 3;
    public static final int UCBlockR_highlightedColor = 4;
    public static final int UCBlockR_style = 5;
    public static final int UCBlockR_topLeftRadius = 6;
    public static final int UCBlockR_topRightRadius = 7;
    public static final int[] UCBlockR = {
            2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771974, 2130771975, 2130771976
    };
    public static final int UCBlock_bottomLeftRadius = 0;
    public static final int UCBlock_bottomRightRadius = 1;
    public static final int UCBlock_cornerRadius = 2;
    public static final int UCBlock_defaultColor = 3;
    public static final int UCBlock_highlightedColor = 4;
    public static final int UCBlock_stroke = 5;
    public static final int UCBlock_style = 6;
    public static final int UCBlock_topLeftRadius = 7;
    public static final int UCBlock_topRightRadius = 8;
    /**
     * UCBlock has one more value than UCBlockButton, inserted at position 5 for stroke. As a
     * result, style, topLeftRadius and topRightRadius sit one index higher here than in the button
     * tables.
     */
    public static final int[] UCBlock = {
            2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976
    };
    public static final int UCButton_cornerRadius = 0;
    public static final int UCButton_defaultColor = 1;
    public static final int UCButton_highlightedColor = 2;
    public static final int UCButton_style = 3;
    /**
     * UCButton reuses four of the shared values, renumbered from 0, so its indexes cannot be
     * applied to the UCBlock arrays.
     */
    public static final int[] UCButton = {
            2130771970, 2130771971, 2130771972, 2130771974
    };
    public static final int UCText_style = 0;
    public static final int[] UCText = {
            2130771974
    };
}
