package org.noear.siteder.dao.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import d.a.c_2;
import org.noear.sited.f;
import org.noear.sited.p;
import org.noear.siteder.AppInfo;
import org.noear.siteder.base.BaseParser;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.model.Book;
import org.noear.siteder.model.GridItem;
import org.noear.siteder.model.Site;

public class ExploreParser extends BaseParser implements f {
    public final List<GridItem> gridItems;
    public final List<Site> siteItems;
    public final List<Book> bookItems;

    public ExploreParser() {
        gridItems = new ArrayList<>();
        siteItems = new ArrayList<>();
        bookItems = new ArrayList<>();
    }

    /**
     * Appends one node's group heading (type 10) and its entry (type 0); an empty group or title
     * adds nothing for that part.
     */
    private void addPageItems(SiteNode g0, p p1) {
        // On a large screen with an image on the node, headings go in directly, with no padding
        // cells or separators.
        if (AppInfo.isLargeScreen() && TextUtils.isEmpty(g0.image) == false) {
            if (TextUtils.isEmpty(p1.i) == false) {
                gridItems.add(new GridItem(p1.i, null, 10));
            }

            if (TextUtils.isEmpty(p1.d) == false) {
                gridItems.add(new GridItem(p1.d, p1.e, 0));
            }
        } else {

            if (TextUtils.isEmpty(p1.i) == false) {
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
                gridItems.add(new GridItem(p1.i, null, 10));
                gridItems.add(new GridItem("", null, 11));
            }

            if (TextUtils.isEmpty(p1.d) == false) {
                gridItems.add(new GridItem(p1.d, p1.e, 0));
            }
        }
    }


    /**
     * Rebuilds only the list that matches the page kind; the other two lists keep whatever they
     * held.
     */
    @Override
    public final void a(p page) {
        if (ActionResult.isSiteList(page)) {
            siteItems.clear();

            for (p p1 : page.A) {
                Site s = new Site();
                s.name = p1.d;
                s.url = p1.e;
                s.logo = p1.g;

                siteItems.add(s);
            }
        } else if (ActionResult.isBookList(page)) {
            bookItems.clear();

            for (p p1 : page.A) {
                Book s = new Book();
                s.name = p1.d;
                s.url = p1.e;
                s.logo = p1.g;

                bookItems.add(s);
            }
        } else if (ActionResult.isGridList(page)) {
            gridItems.clear();

            // A grid list page must be a SiteNode here, or the cast throws ClassCastException.
            SiteNode g0 = (SiteNode) page;

            for (p p1 : page.A) {
                addPageItems(g0, p1);
            }
        }
    }

    /**
     * Unlike a(page), this appends without clearing, so repeated calls accumulate items.
     */
    @Override
    public final void a(p page, String... ss) {
        if (ss == null || ss.length == 0) {
            return;
        }

        for (String s : ss) {
            c_2 js = c_2.c(s).i();

            if (ActionResult.isSiteList(page)) {
                for (c_2 g0 : js) {
                    Site s1 = new Site();

                    s1.name = g0.b("name").b();
                    s1.url = g0.b("url").b();
                    s1.logo = g0.b("logo").b();

                    siteItems.add(s1);
                }

                // Site and book lists return after the first string, so any later strings in ss
                // are not read; grid lists go through every string.
                return;
            } else if (ActionResult.isBookList(page)) {
                for (c_2 g0 : js) {
                    Book s1 = new Book();

                    s1.name = g0.b("name").b();
                    s1.url = g0.b("url").b();
                    s1.logo = g0.b("logo").b();
                    s1.newSection = g0.b("newSection").b();
                    s1.updateTime = g0.b("updateTime").b();

                    bookItems.add(s1);
                }

                return;
            } else if (ActionResult.isGridList(page)) {
                SiteNode g0 = (SiteNode) page;

                for (c_2 j0 : js) {
                    // Each entry is wrapped in a SiteNode, with title, url, group and logo as d,
                    // e, i and g, so it uses the same layout path as nodes from a(page).
                    SiteNode p1 = new SiteNode(null);
                    p1.d = j0.b("title").b();
                    p1.e = j0.b("url").b();
                    p1.i = j0.b("group").b();
                    p1.g = j0.b("logo").b();

                    addPageItems(g0, p1);
                }
            }
        }
    }
}
