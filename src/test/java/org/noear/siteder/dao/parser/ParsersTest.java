/*
 * Registers demo.sited through SourceApi and runs each of the app's parser classes against a node
 * of that definition. The nodes are the home, the updates list, a tag, a book, an image section, a
 * text chapter, a gallery and a media section. setUp sets Runnable::run as both of Site's
 * executors, so the parser fields can be read as soon as each load call returns. Every load
 * reports a code to codes, and the final check expects eight codes of 1, one for each load made.
 */
package org.noear.siteder.dao.parser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.sited.Site;
import org.noear.siteder.WebStandIn;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.model.Book;
import org.noear.siteder.model.BookItem;
import org.noear.siteder.model.Chapter;
import org.noear.siteder.model.GridItem;
import org.noear.siteder.model.Section;
import org.noear.siteder.utils.ParseState;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import static org.junit.Assert.*;

/**
 * Each parser filled by the engine from a node of the demo definition, loaded from the stand-in web.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
    private WebStandIn web;
    private ActionResult demo;
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        web = new WebStandIn();
        Site.setExecutors(Runnable::run, Runnable::run);
        // Resets SourceApi.sources before ensureSourceList, so each test registers the demo source
        // on a newly made list.
        SourceApi.sources = null;
        SourceApi.ensureSourceList();
        demo = SourceApi.registerSource(web.text("demo.sited"), null);
    }

    @After
    public void tearDown() {
        web.stop();
    }

    private String url(String path) {
        return web.host + "/demo/" + path;
    }

    /**
     * Turns each item into a string, so lists of model objects can be compared with Arrays.asList
     * of the expected strings.
     */
    private static <T> List<String> map(List<T> items, Function<T, String> f) {
        List<String> out = new ArrayList<>();
        for (T i : items) {
            out.add(f.apply(i));
        }
        return out;
    }

    @Test
    public void eachParserIsFilledFromItsNodeOfTheDemoSource() {
        // home: hots as sites, updates as books, tags as a grid of three with group headings
        ExploreParser explore = new ExploreParser();
        // Loads page 1 of the home. The grid's names and types line up index by index: each
        // heading has type 10, with an empty-named type 11 entry on either side, and the entries
        // listed under a heading have type 0.
        demo.loadHome(explore, 1, false, codes::add);
        assertEquals(Arrays.asList("Harbor Lights", "The Quiet Orchard", "Evening Radio", "Sketchbook"), map(explore.siteItems, (org.noear.siteder.model.Site s) -> s.name));
        assertEquals(8, explore.bookItems.size());
        assertEquals("Chapter 3", explore.bookItems.get(1).newSection);
        assertEquals(Arrays.asList("", "Genre", "", "Picture books", "Novels", "Audio", "", "More", "", "Everything"),
                map(explore.gridItems, (GridItem g) -> g.name));
        assertEquals(Arrays.asList("11", "10", "11", "0", "0", "0", "11", "10", "11", "0"), map(explore.gridItems, (GridItem g) -> "" + g.type));

        // An empty anonymous subclass is enough to load the updates node. Each Book then carries
        // an author, new section, time, status and a URL under the demo folder.
        AbstractSiteListParser sites = new AbstractSiteListParser() {};
        demo.loadNode(sites, false, null, demo.updatesNode, codes::add);
        assertEquals(8, sites.books.size());
        Book orchard = sites.books.get(1);
        assertEquals("Jon Vale / Chapter 3 / 2026-12-12 / serial / " + url("novel/2.html"),
                orchard.author + " / " + orchard.newSection + " / " + orchard.updateTime + " / " + orchard.status + " / " + orchard.url);

        // a tag's books, skipping what the list already holds
        List<BookItem> added = new ArrayList<>();
        // isDuplicate rejects the Sketchbook entry and onBookAdded collects the rest, so only two
        // of the tag's books reach added. Each of them gets the source's title as its sourceName.
        AbstractBookListParser tag = new AbstractBookListParser() {
            public boolean isDuplicate(String bookName) { return "Sketchbook".equals(bookName); }
            public void onBookAdded(BookItem i) { added.add(i); }
        };
        // getTagNode picks the definition's node for the tag URL, and the same URL is passed again
        // as the page to load.
        demo.loadTag(tag, 1, url("tag/picture.html"), demo.getTagNode(url("tag/picture.html")), codes::add);
        assertEquals(Arrays.asList("Harbor Lights", "Paper Birds"), map(added, (BookItem b) -> b.name));
        assertEquals("Demo Reading Site / Fold Shop", added.get(1).sourceName + " / " + added.get(1).author);

        // Sections come out indexed from 0 in page order, and isSectionsAsc is true for this book.
        BookDetailParser book = new BookDetailParser("t");
        demo.loadNode(book, false, url("book/1.html"), demo.getBookNode(url("book/1.html")), codes::add);
        assertEquals("Harbor Lights / Mira Sol / true", book.name + " / " + book.author + " / " + book.isSectionsAsc);
        assertEquals(Arrays.asList("0 Part 1 " + url("pics/1-1.html"), "1 Part 2 " + url("pics/1-2.html")),
                map(book.sections, (Section s) -> s.index + " " + s.name + " " + s.url));

        // an image section: the parser's subclass keeps what it is handed
        ChapterListParser pics = new ChapterListParser() {
            // The subclass supplies createSection and onItemParsed. Adding each chapter to items
            // in the hook is what lets positions 0, 1 and 2 be read back afterwards.
            public Section createSection() { return new Section(); }
            public void onItemParsed(Chapter c, ParseState st) { items.add(c); }
        };
        demo.loadNode(pics, false, url("pics/1-1.html"), demo.getSectionNode(url("pics/1-1.html")), codes::add);
        assertEquals("Harbor Lights, part 1", pics.name);
        assertEquals(Arrays.asList("0 " + url("img/p1.png"), "1 " + url("img/p2.png"), "2 " + url("img/p3.png")),
                map(pics.items, (Chapter c) -> c.position + " " + c.url));

        // The chapter's title line comes back as item 0 with type 1, and its first paragraph as
        // item 1 with type 0.
        ChapterParser text = new ChapterParser("k");
        demo.loadNode(text, false, url("chapter/2-1.html"), demo.getSectionNode(url("chapter/2-1.html")), codes::add);
        assertEquals("Chapter 1", text.name);
        assertEquals("1 Chapter 1", text.getItem(0).type + " " + text.getItem(0).content);
        assertEquals("0 The orchard woke before the farmer did.", text.getItem(1).type + " " + text.getItem(1).content);

        // The gallery is loaded from a book node, not a section node. It yields the name, the
        // shop, a buy URL and four pictures.
        PictureParser gallery = new PictureParser("k");
        demo.loadNode(gallery, false, url("gallery/5.html"), demo.getBookNode(url("gallery/5.html")), codes::add);
        assertEquals("Paper Birds / Fold Shop / " + url("buy.html"), gallery.name + " / " + gallery.shop + " / " + gallery.buyUrl);
        assertEquals(4, gallery.pictures.size());
        assertEquals(url("img/p1.png"), gallery.pictures.get(0).url);

        UrlListParser media = new UrlListParser();
        demo.loadNode(media, false, url("media/3-1.html"), demo.getSectionNode(url("media/3-1.html")), codes::add);
        assertEquals("Evening Radio 1", media.title);
        assertEquals(url("tone.wav") + " audio audio/wav", media.getUrl(0).url + " " + media.getUrl(0).type + " " + media.getUrl(0).mimeType);

        // Eight loads ran above and each reported 1, so a missing callback or a different code
        // fails here.
        assertEquals(Arrays.asList(1, 1, 1, 1, 1, 1, 1, 1), codes);
    }
}
