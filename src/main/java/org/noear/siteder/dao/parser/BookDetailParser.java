/*
 * Fills book detail fields and a section list from JSON strings. Header fields are read only for a
 * detail page and only while name is still empty, so the first string that yields a name sets them
 * and later strings only add sections. Each section gets its position in the list as its index and
 * is then passed to onSectionAdded, an empty hook that subclasses may override.
 */
package org.noear.siteder.dao.parser;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import data.json.JsonNode;
import org.noear.sited.ViewModel;
import org.noear.sited.Node;
import org.noear.siteder.base.BaseParser;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.model.Section;

public class BookDetailParser extends BaseParser implements ViewModel {
    public String name;
    public String author;
    public String logo;
    public String updateTime;
    public String intro;

    public boolean isSectionsAsc;

    public final List<Section> sections;
    public String tag;

    /**
     * Returns null for an out-of-range index instead of throwing; with 3 sections, indexes 0 to 2
     * return items, while -1 or 3 return null.
     */
    public final Section getSection(int index) {
        if (sections != null && index < sections.size() && index >= 0) {
            return sections.get(index);
        } else {
            return null;
        }
    }

    /**
     * sections is final and set in the constructor, so no null check is needed here.
     */
    public final int getSectionCount() {
        return sections.size();
    }

    public BookDetailParser(String tag){
        this.tag = tag;
        sections = new ArrayList<>();
    }

    public void clearSections(){
        sections.clear();
    }

    public void onSectionAdded(Section section) {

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

            // If a string gives an empty name, the header is read again from the next string.
            if(ActionResult.isDetail(page) && TextUtils.isEmpty(name)) {
                name = json.get("name").getString();
                author = json.get("author").getString();
                intro = json.get("intro").getString();
                logo = json.get("logo").getString();
                updateTime = json.get("updateTime").getString();
                // Any positive isSectionsAsc value means true; 0 or a negative value means false.
                isSectionsAsc = json.get("isSectionsAsc").getInt() > 0;
            }

            for (JsonNode entry : json.get("sections").asArray()) {
                Section section = new Section();
                section.name =  entry.get("name").getString();
                section.url =  entry.get("url").getString();
                // The index is taken before add, so indexes run 0, 1, 2 and on across all strings
                // and calls until clearSections empties the list.
                section.index = getSectionCount();

                sections.add(section);

                onSectionAdded(section);
            }

            // Logs each raw string at verbose level after its sections are added.
            Log.v("loadByJsonData:", s);
        }
    }

}
