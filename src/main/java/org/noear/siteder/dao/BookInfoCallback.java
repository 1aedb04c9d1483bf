/*
 * Turns a server reply into a BookInfo. On status 1 with a JSON object body, it copies the JSON
 * fields into a new BookInfo and passes it on. Otherwise it passes null, so each reply leads to
 * exactly one callback call.
 */
package org.noear.siteder.dao;

import common.lib.callback.BiCallback;
import common.func.callback.Callback;
import common.lib.util.HashUtil;
import data.json.JsonNode;
import org.noear.siteder.models.BookInfo;

final class BookInfoCallback implements BiCallback
{
    private final String url;
    private final Callback callback;

    BookInfoCallback(String url, Callback callback)
    {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run(final Object arg1, final Object arg2)
    {
        Integer status = (Integer)arg1;
        String data = (String)arg2;

        if (status == 1)
        {
            JsonNode json = JsonNode.load(data);

            if (json.isObject())
            {
                BookInfo book = new BookInfo();
                book.url = url;
                // When the constructor URL is null, the JSON url field is used instead, and
                // whichever URL wins is hashed into urlKey.
                if(book.url == null){
                    book.url = json.get("url").getString();
                }
                book.fromServer = true;
                book.urlKey = HashUtil.hash(book.url);
                book.title = json.get("title").getString();
                book.author = json.get("author").getString();
                book.version = json.get("ver").getString();
                book.intro = json.get("intro").getString();
                // The short JSON keys ver and del fill version and deleted.
                book.type = json.get("type").getInt();
                book.vip = json.get("vip").getInt();
                book.deleted = json.get("del").getInt();
                book.src = json.get("src").getString();

                callback.run(book);
                return;
            }
        }

        callback.run(null);
    }
}
