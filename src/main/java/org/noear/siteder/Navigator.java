package org.noear.siteder;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.controller.fragment.DownloadFragment;
import org.noear.siteder.controller.fragment.HistoryViewBinder;
import org.noear.siteder.controller.fragment.LikedFragment;
import org.noear.siteder.controller.settings.OtherSettingsFragment;
import org.noear.siteder.controller.site.AnnotatedSiteSearchFragment;
import org.noear.siteder.controller.site.Book4Activity;
import org.noear.siteder.controller.site.Book6Activity;
import org.noear.siteder.controller.site.Book7Activity;
import org.noear.siteder.controller.site.Book8Activity;
import org.noear.siteder.controller.site.SearchMoreFragment;
import org.noear.siteder.controller.site.Section1Activity;
import org.noear.siteder.controller.site.Section2Activity;
import org.noear.siteder.controller.site.Section3Activity;
import org.noear.siteder.controller.site.SiteBookFragment;
import org.noear.siteder.controller.site.SiteBookFragment2;
import org.noear.siteder.controller.site.SiteMainFragmentImpl;
import org.noear.siteder.controller.site.SiteTagFragment;
import org.noear.siteder.controller.web.WebNavigationActivity;
import org.noear.siteder.dao.SiteLoader;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.model.Book;
import org.noear.siteder.model.BookDetail;
import org.noear.siteder.model.BookModel;
import org.noear.siteder.model.GridItem;
import org.noear.siteder.model.LinkPage;
import org.noear.siteder.model.Section;
import org.noear.siteder.model.Section2Navigator;
import org.noear.siteder.model.Section3Navigator;
import org.noear.siteder.model.SectionNavigator;
import org.noear.siteder.model.Site;
import org.noear.siteder.utils.QueryParser;

/**
 * Opens every screen. Activities get their input through their static field, which is set here
 * right before startActivity. Fragments are shown in R.id.frame_layout of the current activity;
 * the first one is added as the base page, later ones hide the page below and go on the back
 * stack.
 */
public final class Navigator {

    // ---------------------------------------------------------------------------------------------
    // Fragments

    public static void showFragment(BaseActivity activity, Fragment fragment) {
        show(activity, fragment);
    }

    public static void showFragment(BaseFragment owner, Fragment fragment) {
        show(owner.getActivity(), fragment);
    }

    public static void navigate(BaseFragment owner, Fragment fragment) {
        show(owner.getActivity(), fragment);
    }

    public static void openFragment(BaseFragment owner, BaseFragment fragment) {
        show(owner.getActivity(), fragment);
    }

    private static void show(Activity activity, Fragment fragment) {
        FragmentManager fm = activity.getFragmentManager();
        Fragment current = fm.findFragmentById(R.id.frame_layout);

        FragmentTransaction transaction = fm.beginTransaction();
        if (current == null) {
            transaction.add(R.id.frame_layout, fragment);
        } else {
            transaction.setCustomAnimations(R.animator.fragment_enter, R.animator.fragment_exit,
                    R.animator.fragment_pop_enter, R.animator.fragment_pop_exit);
            transaction.hide(current);
            transaction.add(R.id.frame_layout, fragment);
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Back to the home page: every page above it leaves the back stack.
     */
    public static void showHome(BaseFragment owner) {
        owner.getActivity().getFragmentManager()
                .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    // ---------------------------------------------------------------------------------------------
    // Sources

    /**
     * A source's home page (hots, updates, tags).
     */
    private static void showSiteHome(Activity activity, String url) {
        SiteMainFragmentImpl fragment = new SiteMainFragmentImpl();
        fragment.bookId = url;
        show(activity, fragment);
    }

    public static void openSource(Activity activity, String url, int dtype) {
        showSiteHome(activity, url);
    }

    public static void openSource(Activity activity, String url) {
        openUrl(activity, url);
    }

    public static void openSource(BaseFragment owner, ActionResult source, String url) {
        SiteNode node = source.getBookNode(url);
        if (node != null && node.isMatch(url)) {
            openBook(owner.getActivity(), record(url, null, null), node.dtype);
        } else {
            openUrl(owner.getActivity(), url);
        }
    }

    public static void openSource(BaseFragment owner, ActionResult source, GridItem item) {
        openItem(owner, source, item);
    }

    public static void open(BaseFragment owner, String title, String url) {
        showSiteHome(owner.getActivity(), url);
    }

    public static void open(BaseActivity activity, String title, String url) {
        showSiteHome(activity, url);
    }

    public static void openSite(BaseFragment owner, String url, String title) {
        showSiteHome(owner.getActivity(), url);
    }

    public static void openItem(BaseFragment owner, ActionResult source, GridItem item) {
        SiteTagFragment fragment = new SiteTagFragment();
        fragment.siteTag = item;
        fragment.siteDao = source;
        show(owner.getActivity(), fragment);
    }

    public static void open(BaseFragment owner, ActionResult source, GridItem item) {
        openItem(owner, source, item);
    }

    public static void openSearch(BaseFragment owner, ActionResult source, String keyword) {
        AnnotatedSiteSearchFragment fragment = new AnnotatedSiteSearchFragment();
        fragment.source = source;
        fragment.keyword = keyword;
        show(owner.getActivity(), fragment);
    }

    /**
     * Search across all installed sources.
     */
    public static void search(BaseFragment owner, String keyword) {
        SearchMoreFragment fragment = new SearchMoreFragment();
        fragment.keyword = keyword;
        show(owner.getActivity(), fragment);
    }

    // ---------------------------------------------------------------------------------------------
    // Books, by dtype

    private static BookConfigDao record(String url, String title, String logo) {
        BookConfigDao book = new BookConfigDao(url, title, logo);
        book.bookId = url;
        book.bookUrl = url;
        book.id = url;
        book.name = title;
        book.coverUrl = logo;
        return book;
    }

    /**
     * 1-3 book page with sections, 4 chapter images, 5 picture grid, 6 episode page, 7 playlist,
     * 8 query form. Any other dtype shows the book page.
     */
    private static void openBook(Activity activity, BookConfigDao book, int dtype) {
        switch (dtype) {
            case 4:
                Book4Activity.currentBook = book;
                start(activity, Book4Activity.class);
                break;
            case 5: {
                SiteBookFragment fragment = new SiteBookFragment();
                fragment.bookRecord = book;
                show(activity, fragment);
                break;
            }
            case 6:
                Book6Activity.bookData = book;
                start(activity, Book6Activity.class);
                break;
            case 7:
                Book7Activity.bookData = book;
                start(activity, Book7Activity.class);
                break;
            case 8:
                Book8Activity.bookData = book;
                start(activity, Book8Activity.class);
                break;
            default: {
                SiteBookFragment2 fragment = new SiteBookFragment2();
                fragment.bookRecord = book;
                show(activity, fragment);
                break;
            }
        }
    }

    public static void openSite(Activity activity, Site site, int dtype) {
        openBook(activity, record(site.url, site.name, site.logo), dtype);
    }

    public static void openSite(BaseFragment owner, Site site, int dtype) {
        openBook(owner.getActivity(), record(site.url, site.name, site.logo), dtype);
    }

    public static void openSiteNode(BaseFragment owner, Site site, int dtype) {
        openBook(owner.getActivity(), record(site.url, site.name, site.logo), dtype);
    }

    public static void openNode(BaseFragment owner, String url, int dtype) {
        openBook(owner.getActivity(), record(url, null, null), dtype);
    }

    public static void open(BaseFragment owner, Book book, int dtype) {
        openBook(owner.getActivity(), record(book.url, book.name, book.logo), dtype);
    }

    public static void openBook(BaseFragment owner, Book book, int dtype) {
        openBook(owner.getActivity(), record(book.url, book.name, book.logo), dtype);
    }

    public static void open(BaseFragment owner, BookModel book, int dtype) {
        if (book.url.startsWith("cmd://")) { // the help entry: the add-in center page
            startWeb(owner.getActivity(), AppInfo.getAddinCenterUrl());
            return;
        }
        openBook(owner.getActivity(), record(book.url, book.title, book.coverUrl), dtype);
    }

    public static void openFavorite(BaseFragment owner, BookModel book, String url) {
        openBook(owner.getActivity(), record(url, book.title, book.coverUrl), book.kind);
    }

    public static void openBook(BaseFragment owner, BookConfigDao book, int dtype) {
        openBook(owner.getActivity(), book, dtype);
    }

    public static void openLinkPage(BaseFragment owner, LinkPage page) {
        openBook(owner.getActivity(), record(page.url, null, null), page.type);
    }

    // ---------------------------------------------------------------------------------------------
    // Sections, by the section node's dtype: 1 images, 2 text, 3 video/audio

    public static void play(BaseFragment owner, ActionResult source, BookDetail book, Section section) {
        Activity activity = owner.getActivity();
        BookLikeDao.savePosition(book, section.url, -1);

        switch (section.getNode(source).dtype) {
            case 2:
                Section2Activity.navigator = new Section2Navigator(source, book, section);
                start(activity, Section2Activity.class);
                break;
            case 3:
                Section3Activity.navigator = new Section3Navigator(source, book, section);
                start(activity, Section3Activity.class);
                break;
            default:
                Section1Activity.navigator = new SectionNavigator(source, book, section);
                start(activity, Section1Activity.class);
                break;
        }
    }

    public static void openSection(BaseFragment owner, ActionResult source, BookDetail book, Section section) {
        play(owner, source, book, section);
    }

    // ---------------------------------------------------------------------------------------------
    // sited:// links
    //
    //   sited://key?<url>      the web pages unwrap <url> before routing (WebSiteViewClient)
    //   sited://data?url=<url>[&dtype=<n>&name=<title>&logo=<logo>]
    //   sited://site?url=<source url>     a source's home
    //   sited://search?key=<keyword>      search all sources
    //   sited://liked, sited://history, sited://download, sited://setting
    //
    // A plain url: a .sited definition is installed and its home opened, a url of an installed
    // source opens its book screen or its home, anything else opens as a web page.

    public static void openSited(Activity activity, String link) {
        if (link.startsWith("sited://")) {
            Uri uri = Uri.parse(link);
            String host = uri.getHost();
            Map<String, String> args = QueryParser.parse(uri.getEncodedQuery());

            if ("key".equals(host)) {
                openLink(activity, uri.getQuery());
            } else if ("data".equals(host)) {
                openSited(activity, args);
            } else if ("site".equals(host)) {
                showSiteHome(activity, args.get("url"));
            } else if ("search".equals(host)) {
                SearchMoreFragment fragment = new SearchMoreFragment();
                fragment.keyword = args.get("key");
                show(activity, fragment);
            } else if ("liked".equals(host)) {
                show(activity, new LikedFragment());
            } else if ("history".equals(host)) {
                show(activity, new HistoryViewBinder());
            } else if ("download".equals(host)) {
                show(activity, new DownloadFragment());
            } else if ("setting".equals(host)) {
                show(activity, new OtherSettingsFragment());
            }
        } else {
            openLink(activity, link);
        }
    }

    public static void openSited(Activity activity, Map<String, String> args) {
        String url = args.get("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String dtype = args.get("dtype");
        if (TextUtils.isEmpty(dtype)) {
            openLink(activity, url);
        } else {
            openBook(activity, record(url, args.get("name"), args.get("logo")), Integer.parseInt(dtype));
        }
    }

    private static void openLink(Activity activity, String url) {
        if (url.indexOf(".sited") > 0) {
            SiteLoader.load(url.replace("sited://", "http://"), true, new ControllerCallback((BaseActivity) activity));
            return;
        }

        ActionResult source = SourceApi.findSource(url);
        if (source == null) {
            openUrl(activity, url);
        } else {
            SiteNode node = source.getBookNode(url);
            if (node != null && node.isMatch(url)) {
                openBook(activity, record(url, null, null), node.dtype);
            } else {
                showSiteHome(activity, url);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Web pages inside the app

    private static void startWeb(Activity activity, String url) {
        WebNavigationActivity.url = url;
        WebNavigationActivity.openInBrowser = false;
        start(activity, WebNavigationActivity.class);
    }

    public static void openUrl(Activity activity, String url) {
        startWeb(activity, url);
    }

    public static void openWebPage(Activity activity, String url) {
        startWeb(activity, url);
    }

    public static void showWeb(Activity activity, String url) {
        startWeb(activity, url);
    }

    public static void showWebPage(Activity activity, String url) {
        startWeb(activity, url);
    }

    public static void openPage(BaseFragment owner, String url) {
        startWeb(owner.getActivity(), url);
    }

    // ---------------------------------------------------------------------------------------------
    // Outside the app

    private static void view(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void viewVideo(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        activity.startActivity(intent);
    }

    public static void openOutWeb(Activity activity, String url) {
        view(activity, url);
    }

    public static void openUri(Activity activity, String url) {
        view(activity, url);
    }

    public static void openExternal(Activity activity, String url) {
        view(activity, url);
    }

    public static void openExternal(BaseFragment owner, String url) {
        view(owner.getActivity(), url);
    }

    public static void openBrowser(Activity activity, String url) {
        view(activity, url);
    }

    public static void showWebPlayer(Activity activity, String url) {
        view(activity, url);
    }

    public static void showVideoPlayer(Activity activity, String url) {
        viewVideo(activity, url);
    }

    public static void openExternalPlayer(Activity activity, String url) {
        viewVideo(activity, url);
    }

    // ---------------------------------------------------------------------------------------------

    private static void start(Activity activity, Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
    }
}
