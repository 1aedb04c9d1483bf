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
            JsonNode j0 = JsonNode.load(s);
            JsonNode js = null;

            // In this case entries come from the "list" key, and name and logo are set only while
            // name is still empty.
            if (j0.isObject()) {
                js = j0.get("list").asArray();

                if (TextUtils.isEmpty(name)) {
                    name = j0.get("name").getString();
                    logo = j0.get("logo").getString();
                }
            } else {
                js = j0;
            }

            // idx restarts for each string. With l == 2, items [A,B] plus batch [X,Y] give
            // [X,Y,A,B], and a later batch [Z] then gives [Z,X,Y,A,B].
            int idx = 0;
            for (JsonNode j : js) {
                // Keys are read in constructor order; the b, i, u and ss values become true only
                // when above zero.
                Episode i1 = new Episode(bookId,
                        j.get("d").getString(),
                        j.get("t").getInt(),
                        j.get("c").getString(),
                        j.get("b").getInt() > 0,
                        j.get("i").getInt() > 0,
                        j.get("u").getInt() > 0,
                        j.get("w").getInt(),
                        j.get("h").getInt(),
                        j.get("url").getString(),
                        j.get("ss").getInt() > 0);

                if (page.insertMode == 2) { //l==2 时，本批数据按顺序插到已有项之前
                    items.add(idx, i1);
                    idx++;
                } else {
                    items.add(i1);
                }
            }
        }
    }

    public final int getItemCount() {
        return items.size();
    }
}
