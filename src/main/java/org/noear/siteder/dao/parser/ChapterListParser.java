package org.noear.siteder.dao.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import data.json.JsonNode;
import org.noear.sited.ViewModel;
import org.noear.sited.Node;
import org.noear.siteder.base.BaseParser;
import org.noear.siteder.model.Chapter;
import org.noear.siteder.model.Section;
import org.noear.siteder.utils.ParseState;

/**
 * Nothing in this class adds to items; whether a parsed chapter is kept is left to onItemParsed.
 */
public abstract class ChapterListParser extends BaseParser implements ViewModel {
    public String name;
    public String logo;
    public String background;

    public final List<Chapter> items;

    public final Chapter getItem(int index) {
        return items.get(index);
    }

    public final int getItemCount() {
        return items.size();
    }

    public abstract Section createSection();

    public ChapterListParser() {
        items = new ArrayList<Chapter>();
    }

    public void clearItems() {
        items.clear();
    }

    public final void parseJson(String data, ParseState state) {
        JsonNode j0 = JsonNode.load(data);
        JsonNode list = j0;

        if (j0.isObject()) {
            list = j0.get("list").asArray();

            // A non-empty bg overrides the one from an earlier string, while name and logo are
            // taken only once.
            String bg = j0.get("bg").getString();
            if (TextUtils.isEmpty(bg) == false) {
                background = bg;
            }

            if (TextUtils.isEmpty(name)) {
                name = j0.get("name").getString();
                logo = j0.get("logo").getString();
            }
        }

        for (JsonNode j : list) {
            Chapter i1;

            if (j.isObject()) {
                // Object entries supply url and time; any other entry is used as the url itself,
                // with time 0.
                i1 = new Chapter(createSection(), j.get("url").getString(), j.get("time").getInt(), state.index);
            } else {
                i1 = new Chapter(createSection(), j.getString(), 0, state.index);
            }
            // Position is the list size before onItemParsed runs, which equals the slot the
            // chapter takes if it is appended there.
            i1.position = items.size();

            onItemParsed(i1, state);

            // Counts every parsed entry, kept or not, and carries on across all strings of one
            // call because they share one ParseState.
            state.index++; state.count++;
        }
    }

    public abstract void onItemParsed(Chapter i1, ParseState st);

    @Override
    public final void loadByConfig(Node page) {
    }

    @Override
    public void loadByJson(Node page, String... ss) {
        if (ss == null || ss.length == 0) {
            return;
        }

        ParseState st = new ParseState();

        for (String s : ss) {
            parseJson(s, st);
        }
    }
}
