/*
 * Builds the explore screen's three lists: sites, books and grid cells. The page type reported by
 * ActionResult decides which list a call fills. loadByConfig rebuilds that list from the page's
 * child nodes, while loadByJson appends entries parsed from JSON arrays. Grid entries go through
 * addPageItems, which lays out group headers and titles and, outside the large-screen image case,
 * pads rows to three cells.
 */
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

    /**
     * Padding and separator cells are counted too, since they are real entries in gridItems.
     */
    public int getItemCount() {
        return gridItems.size() + siteItems.size() + bookItems.size();
    }

    /**
     * page is only checked for an image; item supplies the group name and the title cell.
     */
    private void addPageItems(SiteNode page, Node item) {
        // With a large screen and a page image, a group gets only its name cell, with type 10, and
        // no row padding or separators.
        if (AppInfo.isLargeScreen() && TextUtils.isEmpty(page.image) == false) {
            if (TextUtils.isEmpty(item.group) == false) {
                gridItems.add(new GridItem(item.group, null, 10));
            }

            if (TextUtils.isEmpty(item.title) == false) {
                gridItems.add(new GridItem(item.title, item.url, 0));
            }
        } else {

            if (TextUtils.isEmpty(item.group) == false) {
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
                gridItems.add(new GridItem(item.group, null, 10));
                gridItems.add(new GridItem("", null, 11));
            }

            // An item can carry both a group and a title; the group cells come first and the title
            // then opens the new group.
            if (TextUtils.isEmpty(item.title) == false) {
                gridItems.add(new GridItem(item.title, item.url, 0));
            }
        }
    }


    @Override
    public final void loadByConfig(Node page) {
        // The checks run in order: site list, book list, grid list. A page matching none of them
        // leaves all three lists unchanged.
        if (ActionResult.isSiteList(page)) {
            siteItems.clear();

            for (Node item : page.items) {
                Site site = new Site();
                site.name = item.title;
                site.url = item.url;
                site.logo = item.logo;

                siteItems.add(site);
            }
        } else if (ActionResult.isBookList(page)) {
            bookItems.clear();

            for (Node item : page.items) {
                Book book = new Book();
                book.name = item.title;
                book.url = item.url;
                book.logo = item.logo;

                bookItems.add(book);
            }
        } else if (ActionResult.isGridList(page)) {
            gridItems.clear();

            // The cast assumes grid pages are SiteNode instances; addPageItems needs their image
            // field.
            SiteNode gridPage = (SiteNode) page;

            for (Node item : page.items) {
                addPageItems(gridPage, item);
            }
        }
    }

    /**
     * Unlike loadByConfig, this appends without clearing, so repeated calls accumulate items.
     */
    @Override
    public final void loadByJson(Node page, String... ss) {
        if (ss == null || ss.length == 0) {
            return;
        }

        for (String s : ss) {
            // Each string is turned into an array before the page type is checked.
            JsonNode list = JsonNode.load(s).asArray();

            if (ActionResult.isSiteList(page)) {
                for (JsonNode entry : list) {
                    Site site = new Site();

                    site.name = entry.get("name").getString();
                    site.url = entry.get("url").getString();
                    site.logo = entry.get("logo").getString();

                    siteItems.add(site);
                }

                // Returning here ends the whole call after the first string; only grid pages go on
                // to read later strings.
                return;
            } else if (ActionResult.isBookList(page)) {
                for (JsonNode entry : list) {
                    Book book = new Book();

                    book.name = entry.get("name").getString();
                    book.url = entry.get("url").getString();
                    book.logo = entry.get("logo").getString();
                    // Unlike loadByConfig, JSON book entries also carry newSection and updateTime.
                    book.newSection = entry.get("newSection").getString();
                    book.updateTime = entry.get("updateTime").getString();

                    bookItems.add(book);
                }

                return;
            } else if (ActionResult.isGridList(page)) {
                SiteNode gridPage = (SiteNode) page;

                for (JsonNode entry : list) {
                    // Each entry is wrapped in a SiteNode with its title, url, group and logo, so
                    // it uses the same layout path as nodes from loadByConfig.
                    SiteNode node = new SiteNode(null);
                    node.title = entry.get("title").getString();
                    node.url = entry.get("url").getString();
                    node.group = entry.get("group").getString();
                    node.logo = entry.get("logo").getString();

                    addPageItems(gridPage, node);
                }
            }
        }
    }
}
