// Stand-in for the pull-to-refresh library: the label sets handed to setStrings
// (head: pull, release, working, succeeded, failed; then the same five for the foot).
package com.jingchen.pulltorefresh;

public final class Labels {
    public static final String[] PAGE = {
            "下拉刷新", "释放立即刷新", "正在刷新...", "刷新成功", "刷新失败",
            "上拉加载更多", "释放立即加载", "正在加载...", "加载成功", "没有更多了"};

    public static final String[] SECTION = {
            "下拉加载", "释放立即加载", "正在加载...", "加载成功", "没有更多了",
            "上拉加载", "释放立即加载", "正在加载...", "加载成功", "没有更多了"};

    private Labels() {
    }
}
