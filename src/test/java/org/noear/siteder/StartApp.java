package org.noear.siteder;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: runs the app under Robolectric (its host) from the launcher intent or a given one,
 * with the stand-in web served on 127.0.0.1, then prints what each screen shows and writes a PNG of the last.
 * A run of the program, not a test: it asserts nothing, and the test command does not run it.
 *
 * -Dstart.intent=  view:URI | sited:LINK | cmd:N[:DATA] | file:PATH   (default: the launcher intent)
 * -Dstart.steps=   step;step...  link:URL (tap a link in the web page shown) | click:TEXT | back | wait:MS
 *                 ({host} in an intent or a link stands for the stand-in web's address)
 * -Dstart.web=false  no stand-in web;  -Dstart.png=PATH  (default target/start.png)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private final Deque<Activity> stack = new ArrayDeque<>();
    private String host = "{host}";

    @Test
    public void start() throws Exception {
        WebStandIn web = null;
        if (!"false".equals(System.getProperty("start.web"))) {
            web = new WebStandIn();
            Class.forName("org.noear.siteder.dao.ThemeManager").getMethod("setString", String.class, String.class)
                    .invoke(null, "addint_center", web.host + "/center.html");
            System.out.println("[start] stand-in web at " + web.host);
            host = web.host;
        }
        try {
            Intent intent = intent(System.getProperty("start.intent", "").replace("{host}", host));
            Class<? extends Activity> home = Class.forName("org.noear.siteder.controller.HomeNavigationActivity").asSubclass(Activity.class);
            stack.push(Robolectric.buildActivity(home, intent).setup().get());
            settle(3000);
            print();
            String steps = System.getProperty("start.steps", "");
            for (String step : steps.split(";")) {
                if (step.trim().isEmpty()) continue;
                System.out.println("[start] step " + step.trim());
                step(step.trim());
                settle(3000);
                print();
            }
            png(System.getProperty("start.png", "target/start.png"));
        } finally {
            if (web != null) web.stop();
        }
    }

    private Intent intent(String spec) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        if (spec.startsWith("view:")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(spec.substring(5)));
        } else if (spec.startsWith("file:")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(spec.substring(5)).getAbsoluteFile()));
        } else if (spec.startsWith("sited:")) {
            intent.putExtra("sited", spec.substring(6));
        } else if (spec.startsWith("cmd:")) {
            String[] p = spec.substring(4).split(":", 2);
            intent.putExtra("cmd", Integer.parseInt(p[0]));
            if (p.length > 1) intent.putExtra("data", p[1]);
        }
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), "org.noear.siteder.controller.HomeNavigationActivity"));
        return intent;
    }

    private void step(String step) {
        Activity top = stack.peek();
        if (step.startsWith("link:")) {
            WebView view = find(top.getWindow().getDecorView(), WebView.class);
            String url = step.substring(5).replace("{host}", host);
            if (view == null || !shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url)) {
                if (view != null) view.loadUrl(url);
            }
        } else if (step.startsWith("click:")) {
            View v = withText(top.getWindow().getDecorView(), step.substring(6));
            if (v == null) System.out.println("[start] nothing shows " + step.substring(6));
            else while (v != null && !v.performClick() && v.getParent() instanceof View) v = (View) v.getParent();
        } else if (step.equals("back")) {
            top.onBackPressed();
        } else if (step.startsWith("wait:")) {
            settle(Integer.parseInt(step.substring(5)));
        }
    }

    private void settle(int ms) {
        for (int t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(10); } catch (InterruptedException e) { return; }
            follow();
        }
        while (!stack.isEmpty() && stack.peek().isFinishing()) {
            System.out.println("[start] closed " + stack.pop().getClass().getSimpleName());
        }
    }

    private void follow() {
        if (stack.isEmpty()) return;
        Intent next = shadowOf(stack.peek()).getNextStartedActivity();
        while (next != null) {
            ComponentName c = next.getComponent();
            if (c != null && c.getClassName().startsWith("org.noear.siteder")) {
                try {
                    Class<? extends Activity> cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
                    System.out.println("[start] opens " + cls.getSimpleName());
                    stack.push(Robolectric.buildActivity(cls, next).setup().get());
                } catch (Exception e) {
                    System.out.println("[start] cannot open " + c.getClassName() + ": " + e);
                }
            } else {
                System.out.println("[start] hands to another app: " + next.getAction() + " " + next.getDataString());
            }
            next = shadowOf(stack.peek()).getNextStartedActivity();
        }
    }

    private void print() {
        Activity top = stack.isEmpty() ? null : stack.peek();
        if (top == null) {
            System.out.println("[screen] the app has closed");
            return;
        }
        System.out.println("[screen] activity " + top.getClass().getSimpleName());
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            for (Fragment f : top.getFragmentManager().getFragments()) {
                System.out.println("[screen] fragment " + f.getClass().getSimpleName() + (f.isVisible() ? "" : " (hidden)"));
            }
        }
        texts(top.getWindow().getDecorView(), "  ");
    }

    private void texts(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof WebView) {
            String url = ((WebView) v).getUrl();
            System.out.println("[screen]" + indent + "web page: " + url);
            page(url, indent + "  ");
        } else if (v instanceof TextView) {
            CharSequence s = ((TextView) v).getText();
            if (s.length() == 0 && v instanceof EditText) s = "(" + ((EditText) v).getHint() + ")";
            if (s != null && s.length() > 0) System.out.println("[screen]" + indent + s.toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), indent);
        }
    }

    /** The host draws no web pages: print the page's text and links instead. */
    private static void page(String url, String indent) {
        if (url == null || !url.startsWith("http")) return;
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?is)<a[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>|<(h\\d|p|title)[^>]*>(.*?)</\\3>").matcher(html);
            while (m.find()) {
                if (m.group(1) != null) {
                    System.out.println("[screen]" + indent + "link: " + m.group(2).replaceAll("<[^>]*>", "").trim() + " -> " + m.group(1));
                } else {
                    String text = m.group(4).replaceAll("<[^>]*>", "").trim();
                    if (!text.isEmpty()) System.out.println("[screen]" + indent + text);
                }
            }
        } catch (Exception e) {
            System.out.println("[screen]" + indent + "(page not loaded: " + e + ")");
        }
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (text.contentEquals(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View t = withText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private void png(String path) throws Exception {
        if (stack.isEmpty()) return;
        View decor = stack.peek().getWindow().getDecorView();
        DisplayMetrics dm = decor.getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(path);
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] picture of the screen: " + file.getAbsolutePath());
    }
}
