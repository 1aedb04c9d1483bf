/*
 * Builds Episode objects for one bookId from JSON strings. Each string is either a bare array or
 * an object with list, name and logo. name and logo are set from the first object that gives a
 * non-empty name. Each entry's short keys are read in a fixed order matching the Episode
 * constructor, and the keys b, i, u and ss become booleans when positive.
 */
package org.noear.siteder.dao.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import data.json.JsonNode;
import org.noear.sited.ViewModel;
import org.noear.sited.Node;
import org.noear.siteder.base.BaseParser;
import org.noear.siteder.model.Episode;

public class ChapterParser extends BaseParser implements ViewModel {
    public String name;
    public String logo;
    /**
     * Grows across calls until clearItems empties it.
     */
    public final List<Episode> items = new ArrayList<>();
    public final String bookId;

    public ChapterParser(String bookId) {
        this.bookId = bookId;
    }

    public final Episode getItem(int idx) {
        return items.get(idx);
    }

    public final void clearItems() {
        items.clear();
    }

    @Override
    public final void loadByConfig(Node page) {
    }

    @Override
    public void loadByJson(Node page, String... ss) {
        if (ss == null || ss.length == 0) {
            return;
        }

        for (String s : ss) {
            JsonNode json = JsonNode.load(s);
            JsonNode list = null;

            if (json.isObject()) {
                list = json.get("list").asArray();

                if (TextUtils.isEmpty(name)) {
                    name = json.get("name").getString();
                    logo = json.get("logo").getString();
                }
            } else {
                list = json;
            }

            // idx restarts for each string. With insertMode 2, items [A,B] plus batch [X,Y] give
            // [X,Y,A,B], and a later batch [Z] then gives [Z,X,Y,A,B].
            int idx = 0;
            for (JsonNode entry : list) {
                // The argument order is fixed by the Episode constructor, so adding or moving a
                // key means changing both together.
                Episode episode = new Episode(bookId,
                        entry.get("d").getString(),
                        entry.get("t").getInt(),
                        entry.get("c").getString(),
                        entry.get("b").getInt() > 0,
                        entry.get("i").getInt() > 0,
                        entry.get("u").getInt() > 0,
                        entry.get("w").getInt(),
                        entry.get("h").getInt(),
                        entry.get("url").getString(),
                        entry.get("ss").getInt() > 0);

                if (page.insertMode == 2) { //insertMode 为 2 时，本批数据按顺序插到已有项之前
                    items.add(idx, episode);
                    idx++;
                } else {
                    // Any other insertMode appends the entries in arrival order.
                    items.add(episode);
                }
            }
        }
    }

    public final int getItemCount() {
        return items.size();
    }
}
