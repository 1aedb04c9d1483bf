/*
 * Parses chapter lists from JSON into Chapter objects and hands each one to the subclass through
 * onItemParsed, together with a ParseState. That ParseState counts entries across all strings of
 * one loadByJson call. parseJson accepts either a bare array or an object with list, bg, name and
 * logo. The subclass supplies a fresh Section for each chapter through createSection and decides
 * whether to store the chapter; this class never adds to items itself.
 */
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
        JsonNode json = JsonNode.load(data);
        JsonNode list = json;

        if (json.isObject()) {
            list = json.get("list").asArray();

            // A non-empty bg replaces background every time, so the last string that has one wins.
            String bg = json.get("bg").getString();
            if (TextUtils.isEmpty(bg) == false) {
                background = bg;
            }

            // name and logo are set together from the first object whose name is non-empty.
            if (TextUtils.isEmpty(name)) {
                name = json.get("name").getString();
                logo = json.get("logo").getString();
            }
        }

        for (JsonNode entry : list) {
            Chapter chapter;

            // Object entries give url and time; a plain string entry is taken as the url, with
            // time 0.
            if (entry.isObject()) {
                chapter = new Chapter(createSection(), entry.get("url").getString(), entry.get("time").getInt(), state.index);
            } else {
                chapter = new Chapter(createSection(), entry.getString(), 0, state.index);
            }
            // position is items.size() at parse time, so it only advances if onItemParsed adds
            // chapters to items.
            chapter.position = items.size();

            onItemParsed(chapter, state);

            // state.index also goes into each Chapter constructor, so two strings of 3 and 2
            // entries give chapters numbered 0 to 4.
            state.index++; state.count++;
        }
    }

    public abstract void onItemParsed(Chapter item, ParseState st);

    @Override
    public final void loadByConfig(Node page) {
    }

    @Override
    public void loadByJson(Node page, String... ss) {
        if (ss == null || ss.length == 0) {
            return;
        }

        // A new ParseState for each call means the numbering restarts on every loadByJson.
        ParseState st = new ParseState();

        for (String s : ss) {
            parseJson(s, st);
        }
    }
}
