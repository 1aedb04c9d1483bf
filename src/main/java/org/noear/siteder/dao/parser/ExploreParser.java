package org.noear.siteder.dao.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import data.json.JsonNode;
import org.noear.sited.ViewModel;
import org.noear.sited.Node;
import org.noear.siteder.AppInfo;
import org.noear.siteder.base.BaseParser;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.model.Book;
import org.noear.siteder.model.GridItem;
import org.noear.siteder.model.Site;

public class ExploreParser extends BaseParser implements ViewModel {
    public final List<GridItem> gridItems;
    public final List<Site> siteItems;
    public final List<Book> bookItems;

    public ExploreParser() {
        gridItems = new ArrayList<>();
        siteItems = new ArrayList<>();
        bookItems = new ArrayList<>();
    }

    public void clear() {
        gridItems.clear();
        siteItems.clear();
        bookItems.clear();
    }

    public int getItemCount() {
        return gridItems.size() + siteItems.size() + bookItems.size();
    }

    /**
     * Appends one node's group heading (type 10) and its entry (type 0); an empty group or title
     * adds nothing for that part.
     */
    private void addPageItems(SiteNode g0, Node p1) {
        // On a large screen with an image on the node, headings go in directly, with no padding
        // cells or separators.
        if (AppInfo.isLargeScreen() && TextUtils.isEmpty(g0.image) == false) {
            if (TextUtils.isEmpty(p1.group) == false) {
                gridItems.add(new GridItem(p1.group, null, 10));
            }

            if (TextUtils.isEmpty(p1.title) == false) {
                gridItems.add(new GridItem(p1.title, p1.url, 0));
            }
        } else {

            if (TextUtils.isEmpty(p1.group) == false) {
                //对齐处理（每行3格，不足的补空格）
                int itemLast = gridItems.size() % 3;
                if (itemLast > 0) {
                    itemLast = 3 - itemLast;
                }

                for (int i = itemLast; i > 0; i--) {
                    gridItems.add(new GridItem("", null, 1));
                }
                //分组标题前后各加一个分隔项
                gridItems.add(new GridItem("", null, 11));
                gridItems.add(new GridItem(p1.group, null, 10));
                gridItems.add(new GridItem("", null, 11));
            }

            if (TextUtils.isEmpty(p1.title) == false) {
                gridItems.add(new GridItem(p1.title, p1.url, 0));
            }
        }
    }


    /**
     * Rebuilds only the list that matches the page kind; the other two lists keep whatever they
     * held.
     */
    @Override
    public final void loadByConfig(Node page) {
        if (ActionResult.isSiteList(page)) {
            siteItems.clear();

            for (Node p1 : page.items) {
                Site s = new Site();
                s.name = p1.title;
                s.url = p1.url;
                s.logo = p1.logo;

                siteItems.add(s);
            }
        } else if (ActionResult.isBookList(page)) {
            bookItems.clear();

            for (Node p1 : page.items) {
                Book s = new Book();
                s.name = p1.title;
                s.url = p1.url;
                s.logo = p1.logo;

                bookItems.add(s);
            }
        } else if (ActionResult.isGridList(page)) {
            gridItems.clear();

            // A grid list page must be a SiteNode here, or the cast throws ClassCastException.
            SiteNode g0 = (SiteNode) page;

            for (Node p1 : page.items) {
                addPageItems(g0, p1);
            }
        }
    }

    /**
     * Unlike a(page), this appends without clearing, so repeated calls accumulate items.
     */
    @Override
    public final void loadByJson(Node page, String... ss) {
        if (ss == null || ss.length == 0) {
            return;
        }

        for (String s : ss) {
            JsonNode js = JsonNode.load(s).asArray();

            if (ActionResult.isSiteList(page)) {
                for (JsonNode g0 : js) {
                    Site s1 = new Site();

                    s1.name = g0.get("name").getString();
                    s1.url = g0.get("url").getString();
                    s1.logo = g0.get("logo").getString();

                    siteItems.add(s1);
                }

                // Site and book lists return after the first string, so any later strings in ss
                // are not read; grid lists go through every string.
                return;
            } else if (ActionResult.isBookList(page)) {
                for (JsonNode g0 : js) {
                    Book s1 = new Book();

                    s1.name = g0.get("name").getString();
                    s1.url = g0.get("url").getString();
                    s1.logo = g0.get("logo").getString();
                    s1.newSection = g0.get("newSection").getString();
                    s1.updateTime = g0.get("updateTime").getString();

                    bookItems.add(s1);
                }

                return;
            } else if (ActionResult.isGridList(page)) {
                SiteNode g0 = (SiteNode) page;

                for (JsonNode j0 : js) {
                    // Each entry is wrapped in a SiteNode, with title, url, group and logo as d,
                    // e, i and g, so it uses the same layout path as nodes from a(page).
                    SiteNode p1 = new SiteNode(null);
                    p1.title = j0.get("title").getString();
                    p1.url = j0.get("url").getString();
                    p1.group = j0.get("group").getString();
                    p1.logo = j0.get("logo").getString();

                    addPageItems(g0, p1);
                }
            }
        }
    }
}
