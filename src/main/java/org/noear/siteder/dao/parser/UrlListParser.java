/*
 * Gathers playable addresses into urls from strings that are either JSON or plain text separated
 * by ';'. JSON can be a bare array or an object with list, name and logo, and each entry gives
 * url, type, mime and logo. title and logo come from the first object with a non-empty name.
 * Results build up across calls, since nothing clears the list.
 */
package org.noear.siteder.dao.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import data.json.JsonNode;
import org.noear.sited.ViewModel;
import org.noear.sited.Node;
import org.noear.siteder.base.BaseParser;
import org.noear.siteder.model.PlayableSource;

public class UrlListParser extends BaseParser implements ViewModel {
    public String title;
    public String logo;

    public final List<PlayableSource> urls;

    public UrlListParser() {
        urls = new ArrayList<>();
    }

    public final int getCount() {
        return urls.size();
    }

    public final PlayableSource getUrl(int idx) {
        return urls.get(idx);
    }

    @Override
    public final void loadByConfig(Node page) {
    }

    @Override
    public void loadByJson(Node page, String... ss) {
        if (ss == null || ss.length == 0) {
            return;
        }

        String[] arr;

        JsonNode json;

        for (String s : ss) {
            // Strings starting with { or [ are read as JSON; anything else is a ';'-separated
            // list of addresses.
            if (s.startsWith("{") || s.startsWith("[")) {
                json = JsonNode.load(s);
                JsonNode list = json;

                if (json.isObject()) {
                    list = json.get("list").asArray();

                    // title and logo are set together, and only while title is still empty.
                    if (TextUtils.isEmpty(title)) {
                        title = json.get("name").getString();
                        logo = json.get("logo").getString();
                    }
                }

                for (JsonNode item : list) {
                    urls.add(new PlayableSource(item.get("url").getString(),
                            item.get("type").getString(),
                            item.get("mime").getString(),
                            item.get("logo").getString()));
                }
            } else {
                // split drops trailing empty pieces but keeps inner ones, such as those from ';;',
                // which the length check below then removes.
                arr = s.split(";");
                for (String u : arr) {
                    if (u.length() > 6) {
                        urls.add(new PlayableSource(u));
                    }
                }
            }
        }
    }
}
