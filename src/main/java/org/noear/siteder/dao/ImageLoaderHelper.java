package org.noear.siteder.dao;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.g_2;

import common.func.callback.Callback;
import common.func.callback.Callback3;

import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.models.Chapter;

import java.io.File;

public final class ImageLoaderHelper {
    // 清理图片缓存
    public static void clearCaches() {
        logoLoader.a().a();
        picLoader.a().a();
    }

    // 初始化
    public static void init(Context context) {
        // Two independent loaders are built. Logos are cached under comics_logo and fetched by
        // RefererDownloader, section pictures under comics_pics and fetched by CookieDownloader.
        File file1 = ThemeManager.cacheDir();//保存的地方也要指定好

        File file2 = new File(file1, "comics_logo");
        com.b.a.b.e_2 builder2 = new com.b.a.b.e_2();
        builder2.h = true;
        builder2.i = true;
        com.b.a.b.d_2 options2 = builder2.a();

        com.b.a.b.i builder3 = new com.b.a.b.i(context).a().b();
        builder3.b = true;
        builder3 = builder3.a(new com.b.a.a.b.a.c_2()).a(com.b.a.b.a.h.a).a(new com.b.a.a.a.a.b_2(file2, null, new com.b.a.a.a.b.c_2()));
        builder3.d = options2;
        builder3.c = new RefererDownloader(context);
        g_2 loader2 = builder3.c();
        logoLoader.a(loader2);


        File file3 = new File(file1, "comics_pics");
        com.b.a.b.e_2 builder4 = new com.b.a.b.e_2();
        builder4.h = true;
        builder4.i = true;
        com.b.a.b.d_2 options3 = builder4.a();

        com.b.a.b.i builder5 = new com.b.a.b.i(context).a().b();
        builder5.b = true;
        builder5 = builder5.a(new com.b.a.a.b.a.c_2()).a(com.b.a.b.a.h.a).a(new com.b.a.a.a.a.b_2(file3, null, new com.b.a.a.a.b.c_2()));
        builder5.d = options3;
        builder5.c = new CookieDownloader(context);
        // imageLoader keeps a package-visible reference to the picture loader alongside picLoader.
        imageLoader = builder5.c();
        picLoader.a(imageLoader);
    }

    public static void displayImage(ImageView imageView, String uri, String refer) {
        if (uri == null || uri.length() <= 7) {
            return;
        }

        com.b.a.b.e_2 builder = new com.b.a.b.e_2();
        builder.h = true;
        builder.i = true;
        // Logo options carry a String referer, while section options carry an ImageRequest.
        // RefererDownloader casts its extra to String and CookieDownloader casts it to
        // ImageRequest.
        builder.n = refer;
        com.b.a.b.d_2 options = builder.a();


        logoLoader.a(uri, new com.b.a.b.e.b_2(imageView), options, null);
    }

    public static void displaySection(ImageView imageView, SiteNode site, Chapter section, Callback3<View, Bitmap, Chapter> listener) {

        ImageRequest request = new ImageRequest();
        // The cookie key and referer come from section.section.url, while the picture itself is
        // fetched from section.url.
        request.key = section.section.url;
        request.referer = site.getReferer(section.section.url);
        request.site = site;

        com.b.a.b.e_2 builder = new com.b.a.b.e_2();
        builder.h = false;
        builder.i = true;
        builder.n = request;
        com.b.a.b.d_2 options = builder.a();

        picLoader.a(section.url, options, new SectionImageCallback(imageView, listener, section));
    }

    public static void removeFromDiskCache(String uri) {
        picLoader.a().b(uri);
    }

    public static void loadBitmap(String uri, String referer, Callback<Bitmap> listener) {
        // Applies the same length rule as displayImage.
        if (uri == null || uri.length() <= 7) {
            return;
        }

        com.b.a.b.e_2 builder = new com.b.a.b.e_2();
        builder.h = true;
        builder.i = true;
        builder.n = referer;
        builder.a();

        logoLoader.a(uri, null, new BitmapCallback(listener));
    }

    public static void downloadSection(SiteNode site, Chapter section, Callback3<Integer, Bitmap, Chapter> listener) {
        ImageRequest request = new ImageRequest();
        request.key = section.section.url;
        request.referer = site.getReferer(section.section.url);
        request.site = site;

        com.b.a.b.e_2 builder = new com.b.a.b.e_2();
        builder.h = false;
        builder.i = true;
        builder.n = request;
        com.b.a.b.d_2 options = builder.a();

        picLoader.a(section.url, options, new SectionDownloadCallback(listener, section));
    }

    public static void clearMemoryCache() {
        // Unlike clearCaches, this touches only logoLoader.
        logoLoader.a().a();
    }

    private static ImageCache logoLoader = new ImageCache();
    private static ImageCache picLoader = new ImageCache();

    static g_2 imageLoader;


}
