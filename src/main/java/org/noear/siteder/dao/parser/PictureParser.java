/*
 * Collects a picture book's details and its picture list from JSON strings, making one Chapter for
 * each picture url and tagging it with bookId. Detail fields are filled only on a detail page and
 * only while shop is still empty, so the first string with a non-empty shop fixes them. Pictures
 * from every string are appended to the same list, which nothing here clears.
 */
package org.noear.siteder.dao.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import data.json.JsonNode;
import org.noear.sited.ViewModel;
import org.noear.sited.Node;
import org.noear.siteder.base.BaseParser;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.model.Chapter;

public class PictureParser extends BaseParser implements ViewModel {
    public String name;
    public String logo;
    public String shop;
    public String intro;
    public String buyUrl;

    public final List<Chapter> pictures;
    public String bookId;

    public PictureParser(String bookId){
        this.bookId = bookId;
        pictures = new ArrayList<>();
    }

    @Override
    public final void loadByConfig(Node page) {

    }

    public final void parsePicture(Node page, String data) {
        JsonNode json = JsonNode.load(data);

        // The guard is on shop, not name: a detail string with an empty shop lets the next one
        // overwrite logo, name, intro and buyUrl.
        if (ActionResult.isDetail(page) && TextUtils.isEmpty(shop)) {
            logo = json.get("logo").getString();
            name = json.get("name").getString();
            shop = json.get("shop").getString();
            intro = json.get("intro").getString();
            buyUrl = json.get("buyUrl").getString();
        }

        // Pictures are read on every page type, not only on detail pages.
        for (JsonNode picture : json.get("pictures").asArray()) {
            // Each array element is read as a plain url string.
            Chapter chapter = new Chapter(bookId, picture.getString());

            pictures.add(chapter);
        }

    }

    @Override
    public void loadByJson(Node page, String... ss) {
        if (ss == null || ss.length == 0) {
            return;
        }

        for (String s : ss) {
            parsePicture(page, s);
        }
    }
}
