/*
 * Drives the app under Robolectric as a person at a device would, from one start intent through a
 * list of steps read from system properties, printing each screen as text and saving a picture of
 * the last one. start() starts the local web server, binds the audio service, opens the home
 * activity, then runs each step. After each step, settle() advances the main looper in 50 ms
 * slices, and in each slice it follows started activities, closes finished ones, turns the screen
 * and stops the audio service. The activities on show are held in stack, top first, and each one's
 * lifecycle runs through its entry in controllers, so open() and the removals in close() and
 * rotate() must keep the two in step. Text is read from the view tree, dialogs, toasts and fetched
 * page HTML.
 */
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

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
 * -Dstart.steps=   step;step...  link:URL (tap a link in the web page shown) | click:TEXT | longclick:TEXT (TEXT, @id/NAME or @drawable/NAME)
 *                  | intent:SPEC (a new intent to the running home screen, as a shortcut or link would bring)
 *                  | select:TEXT (that entry of a drop-down list) | cookie:NAME=VALUE (the web page shown sets a cookie, as a site's login form does)
 *                  | tap:X,Y (a touch at fractions of the screen) | press:TEXT or press:X,Y (a held touch)
 *                  | type:TEXT (into the first text field shown) | dialog:TEXT (a dialog's button or item) | back | wait:MS
 *                  | allow (the system dialog allows the permissions the app asked for last, and the activity gets the result)
 *                 ({host} in an intent or a link stands for the stand-in web's address)
 * -Dstart.web=false  no stand-in web;  -Dstart.png=PATH  (default target/start.png);  -Dstart.large=true  a large screen (w600dp-h960dp)
 * As on a device, an activity opened over another pauses and stops it; one that finishes pauses, the one below comes back,
 * then it stops and is destroyed; the screen turns to an activity's fixed orientation before the activity is made;
 * the audio service the app stops is destroyed. It prints the pictures kept in the gallery.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Activities on show, the top one first: push and peek work on the head, and peekLast is the
     * bottom one, the home activity. Every activity here has an entry in controllers.
     */
    private final Deque<Activity> stack = new ArrayDeque<>();
    /**
     * Lifecycle calls (pause, stop, restart, destroy) go through an activity's controller, so the
     * activity passes through the same callbacks it would on a device. close() and rotate() remove
     * an entry when its activity leaves.
     */
    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();
    /**
     * Until a web server starts, this holds the token itself, so each replace("{host}", host)
     * leaves the text unchanged when start.web=false.
     */
    private String host = "{host}";
    /**
     * Controller of the AudioService instance now served to binds; bindServices() replaces it
     * after each destroy.
     */
    private static org.robolectric.android.controller.ServiceController<? extends android.app.Service> audio;
    /**
     * Records a start of the service seen in an earlier slice, so that a stop seen in a later
     * slice can still be matched to it.
     */
    private boolean audioStarted;

    @Test
    public void start() throws Exception {
        // Stays null when start.web=false, and the finally block only stops a server that was
        // made.
        WebStandIn web = null;
        if (!"false".equals(System.getProperty("start.web"))) {
            web = new WebStandIn();
            // Stores the key addint_center, with the centre page's address on this server, through
            // ThemeManager by reflection. This happens before any activity is made, so the home
            // activity reads the new value.
            Class.forName("org.noear.siteder.dao.ThemeManager").getMethod("setString", String.class, String.class)
                    .invoke(null, "addint_center", web.host + "/center.html");
            System.out.println("[start] stand-in web at " + web.host);
            host = web.host;
        }
        try {
            // The qualifiers must change before the home activity is built, or it keeps the
            // default w360dp-h640dp-xhdpi resources.
            if ("true".equals(System.getProperty("start.large"))) {
                RuntimeEnvironment.setQualifiers("w600dp-h960dp-large-port-hdpi");
                System.out.println("[start] a large screen");
            }
            // An empty start.intent matches none of the prefixes in intent(), which gives the
            // plain launcher intent.
            Intent intent = intent(System.getProperty("start.intent", "").replace("{host}", host));
            // The service is registered before the home activity is made, so a bind from its
            // onCreate already finds the binder.
            bindServices();
            // Every media source reports a 60000 ms duration and no preparation delay, so the
            // app's player can prepare any address.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
            Class<? extends Activity> home = Class.forName("org.noear.siteder.controller.HomeNavigationActivity").asSubclass(Activity.class);
            stack.push(open(home, intent));
            // 3000 ms is 60 slices of 50 ms each in settle().
            settle(3000);
            print();
            String steps = System.getProperty("start.steps", "");
            // Splitting an empty string gives one empty entry, and the isEmpty check below skips
            // it.
            for (String step : steps.split(";")) {
                if (step.trim().isEmpty()) continue;
                System.out.println("[start] step " + step.trim());
                step(step.trim());
                settle(3000);
                print();
            }
            // png() writes nothing when the app has closed and the stack is empty.
            png(System.getProperty("start.png", "target/start.png"));
        } finally {
            if (web != null) web.stop();
        }
    }

    /** The host runs the app's audio service when an activity binds it (unbinding calls no disconnect, as on a
     *  device); its media player plays any address. */
    private static void bindServices() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Class<? extends android.app.Service> cls = Class.forName("org.noear.siteder.dao.AudioService").asSubclass(android.app.Service.class);
        // The service is only created here, not bound through its controller. The binder its
        // onBind returns is handed to the shadow application for its component, so the app's
        // bindService gets it in onServiceConnected.
        audio = Robolectric.buildService(cls).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), audio.get().onBind(null));
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /** The audio service that the app started and then stops is destroyed, as on a device; a new one serves the next bind. */
    private void stopServices() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Each call takes the next recorded start or stop intent, so each settle slice reads at
        // most one of each.
        if (shadowOf(app).getNextStartedService() != null) audioStarted = true;
        // A stop seen without an earlier start is read and dropped.
        if (shadowOf(app).getNextStoppedService() != null && audioStarted) {
            audio.destroy();
            audioStarted = false;
            System.out.println("[start] the app stops AudioService: destroyed, its player released");
            // A fresh service is created and registered, so the next bind from the app gets a new
            // instance, not the destroyed one.
            bindServices();
        }
    }

    /** Starts an activity as the host would, in its manifest orientation, the screen turned to it first. */
    private static Activity open(Class<? extends Activity> cls, Intent intent) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The manifest's screenOrientation goes through as the wanted orientation. turn() leaves
        // the screen as it is for any value other than fixed landscape or portrait.
        return open(cls, intent, app.getPackageManager().getActivityInfo(new ComponentName(app, cls), 0).screenOrientation);
    }

    private static Activity open(Class<? extends Activity> cls, Intent intent, int wanted) {
        // The screen turns before the activity is built, so its resources load in the new
        // orientation from the start.
        turn(wanted);
        org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        // Set before setup() runs create, start and resume, so getRequestedOrientation() already
        // returns this value. rotate() later compares the screen against it.
        c.get().setRequestedOrientation(wanted);
        Activity a = c.setup().get();
        // Registered so that later steps, close() and rotate() can drive this activity's
        // lifecycle.
        controllers.put(a, c);
        return a;
    }

    private Intent intent(String spec) {
        // With no known prefix, the result is a MAIN intent in the LAUNCHER category, with the
        // component set further down.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        if (spec.startsWith("view:")) {
            // A view: intent replaces the launcher one, so it carries no LAUNCHER category.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(spec.substring(5)));
        } else if (spec.startsWith("file:")) {
            // A relative PATH is resolved against the working directory.
            File file = new File(spec.substring(5)).getAbsoluteFile();
            try {
                String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
                // A file that holds the token is copied under target with the same name and the
                // server's address filled in, so the file given stays as it is. For example,
                // stubs/a.sited becomes target/a.sited.
                if (text.contains("{host}")) {
                    file = new File("target", file.getName()).getAbsoluteFile();
                    java.nio.file.Files.write(file.toPath(), text.replace("{host}", host).getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
            } catch (java.io.IOException e) {
                // A read error is only printed, and the intent below is still built for the file.
                System.out.println("[start] cannot read " + file + ": " + e);
            }
            intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        } else if (spec.startsWith("sited:")) {
            // sited: and cmd: keep the MAIN launcher intent and only add extras.
            intent.putExtra("sited", spec.substring(6));
        } else if (spec.startsWith("cmd:")) {
            // The limit of 2 keeps any further colons in DATA. For example, cmd:3:a:b gives cmd 3
            // and data "a:b". A non-numeric N throws NumberFormatException from parseInt.
            String[] p = spec.substring(4).split(":", 2);
            intent.putExtra("cmd", Integer.parseInt(p[0]));
            if (p.length > 1) intent.putExtra("data", p[1]);
        }
        // Every kind of spec goes to the home activity, whatever its action.
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), "org.noear.siteder.controller.HomeNavigationActivity"));
        return intent;
    }

    private void step(String step) throws Exception {
        Activity top = stack.peek();
        if (step.startsWith("link:")) {
            WebView view = find(top.getWindow().getDecorView(), WebView.class);
            String url = step.substring(5).replace("{host}", host);
            // The page's WebViewClient may take the address itself, for example to open a screen
            // of the app. Only when it returns false does the web view load the address. With no
            // web view shown, nothing happens.
            if (view == null || !shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url)) {
                if (view != null) view.loadUrl(url);
            }
        } else if (step.startsWith("click:")) {
            // The first visible view, depth first, whose id, drawable, text or content description
            // matches.
            View v = withText(top.getWindow().getDecorView(), step.substring(6));
            if (v == null) System.out.println("[start] nothing shows " + step.substring(6));
            // performClick is false when the view has no click listener, so the click climbs to
            // the parent. When the parent is a list or grid, the view is that list's row, and the
            // list gets an item click at the row's position.
            while (v != null && !v.performClick() && v.getParent() instanceof View) {
                if (v.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    break;
                }
                v = (View) v.getParent();
            }
        } else if (step.startsWith("longclick:")) {
            View v = withText(top.getWindow().getDecorView(), step.substring(10));
            while (v != null && !v.performLongClick() && v.getParent() instanceof View) v = (View) v.getParent();
        } else if (step.startsWith("intent:")) {
            // Finishes every activity above the bottom one. close() then runs their lifecycle, so
            // the new intent reaches the home activity once it is on top again, as a shortcut or
            // link would bring it.
            for (Activity above : stack) if (above != stack.peekLast()) above.finish();
            close();
            controllers.get(stack.peek()).newIntent(intent(step.substring(7).replace("{host}", host)));
        } else if (step.startsWith("select:")) {
            choose(top.getWindow().getDecorView(), step.substring(7));
        } else if (step.startsWith("cookie:")) {
            WebView view = find(top.getWindow().getDecorView(), WebView.class);
            // The value NAME=VALUE is set for the address the web view now shows, as a page's
            // script or login response would set it.
            if (view != null) android.webkit.CookieManager.getInstance().setCookie(view.getUrl(), step.substring(7));
        } else if (step.startsWith("tap:")) {
            View decor = top.getWindow().getDecorView();
            String[] at = step.substring(4).split(",");
            // X and Y are fractions of the decor view. For example, tap:0.5,0.25 on a 720 by 1280
            // pixel decor touches 360, 320. The touch is held for 50 ms, under the long-press
            // timeout.
            touch(decor, Float.parseFloat(at[0]) * decor.getWidth(), Float.parseFloat(at[1]) * decor.getHeight(), 50);
        } else if (step.matches("press:[0-9.]+,[0-9.]+")) {
            View decor = top.getWindow().getDecorView();
            String[] at = step.substring(6).split(",");
            touch(decor, Float.parseFloat(at[0]) * decor.getWidth(), Float.parseFloat(at[1]) * decor.getHeight(),
                    android.view.ViewConfiguration.getLongPressTimeout() + 100);
        } else if (step.startsWith("press:")) {
            View v = withText(top.getWindow().getDecorView(), step.substring(6));
            if (v != null) {
                int[] at = new int[2];
                // The view's window position plus half its size gives its centre in the decor's
                // coordinates, where touch() sends the events.
                v.getLocationInWindow(at);
                touch(top.getWindow().getDecorView(), at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f,
                        android.view.ViewConfiguration.getLongPressTimeout() + 100);
            }
        } else if (step.startsWith("type:")) {
            // Only the first EditText in depth-first order is filled, and its text is replaced,
            // not appended to.
            EditText field = find(top.getWindow().getDecorView(), EditText.class);
            if (field != null) field.setText(step.substring(5));
        } else if (step.startsWith("dialog:")) {
            // The latest dialog is used even when it is no longer showing. Every button whose text
            // matches is clicked.
            android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            String text = step.substring(7);
            if (d != null) {
                for (int b : new int[]{android.app.AlertDialog.BUTTON_POSITIVE, android.app.AlertDialog.BUTTON_NEGATIVE, android.app.AlertDialog.BUTTON_NEUTRAL}) {
                    if (d.getButton(b) != null && text.contentEquals(d.getButton(b).getText())) d.getButton(b).performClick();
                }
                // Items are read only when the dialog has a list with an adapter. Each matching
                // item is clicked.
                CharSequence[] items = d.getListView() == null || d.getListView().getAdapter() == null ? null : shadowOf(d).getItems();
                for (int i = 0; items != null && i < items.length; i++) {
                    if (text.contentEquals(items[i])) shadowOf(d).clickOnItem(i);
                }
            }
        } else if (step.equals("allow")) {
            // The last permission request the top activity made, held by its shadow.
            org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
            if (asked == null) {
                System.out.println("[start] no permission asked for");
            } else {
                System.out.println("[start] the system dialog allows " + String.join(", ", asked.requestedPermissions) + " (request " + asked.requestCode + ")");
                // The activity is paused before the result and resumed after it, as a system
                // permission dialog over it would do.
                controllers.get(top).pause();
                shadowOf(top.getApplication()).grantPermissions(asked.requestedPermissions);
                top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]); // all PERMISSION_GRANTED (0)
                controllers.get(top).resume();
            }
        } else if (step.equals("back")) {
            // The activity decides what back does. If it finishes, close() removes it in the next
            // settle slice.
            top.onBackPressed();
        } else if (step.startsWith("wait:")) {
            settle(Integer.parseInt(step.substring(5)));
        }
    }

    /** Picks the entry with that text in the first drop-down list that has one, as a finger on its pop-up would. */
    private static boolean choose(View v, String text) {
        // An invisible view and everything below it are skipped.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof android.widget.Spinner) {
            android.widget.Spinner spinner = (android.widget.Spinner) v;
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                // Entries are compared by their string form, exactly. setSelection fires the
                // spinner's item-selected listener, not a click.
                if (text.contentEquals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                    spinner.setSelection(i);
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Depth first: the first spinner that holds the text wins.
                if (choose(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** A finger put down on the screen at x, y and lifted after holdMs. */
    private static void touch(View root, float x, float y, long holdMs) {
        long t = android.os.SystemClock.uptimeMillis();
        // Both events share down time t, and the up event is stamped t plus holdMs, so the view
        // sees a press of that length.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The main looper advances by the hold time, so delayed long-press callbacks posted on
        // ACTION_DOWN run before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + holdMs, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    private void settle(int ms) throws Exception {
        // One slice per 50 ms of looper time. For example, ms=3000 gives 60 slices, ms=120 gives 3
        // (at 0, 50 and 100), and ms=0 gives none.
        for (int t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real 10 ms sleep gives background threads, such as network loads, time to post
            // their results. An interrupt ends the settle early.
            try { Thread.sleep(10); } catch (InterruptedException e) { return; }
            // The order keeps the stack consistent: newly started activities are pushed first,
            // then finished ones leave, then the top one is turned, then the audio service is
            // checked.
            follow();
            close();
            rotate();
            stopServices();
        }
    }

    /** Finished activities leave as on the host: the top one pauses, the one below restarts and resumes, then the
     *  finished ones stop and are destroyed (those below the top were stopped when covered). */
    private void close() {
        // The top is captured before any removal, to tell whether it was one of those finishing.
        Activity top = stack.peek();
        java.util.List<Activity> done = new java.util.ArrayList<>();
        for (Activity a : stack) if (a.isFinishing()) done.add(a);
        if (done.isEmpty()) return;
        stack.removeAll(done);
        // The one below only comes back when the top itself finished. Finished activities lower
        // down were stopped when they were covered, so they are only destroyed.
        if (done.contains(top)) {
            controllers.get(top).pause();
            // When the last activity finishes, nothing resumes, and print() then reports that the
            // app has closed.
            if (!stack.isEmpty()) controllers.get(stack.peek()).restart().resume();
            controllers.get(top).stop();
        }
        for (Activity a : done) {
            // Removing the controller here keeps controllers in step with stack.
            controllers.remove(a).destroy();
            System.out.println("[start] closed " + a.getClass().getSimpleName());
        }
    }

    /** An activity that asked for the other orientation is turned: told of the change when it handles it itself
     *  (configChanges), else made again, as the host does. */
    private void rotate() {
        Activity top = stack.peek();
        // A top that is finishing is left to close() in this same slice.
        if (top == null || top.isFinishing() || !controllers.containsKey(top)) return;
        int wanted = top.getRequestedOrientation();
        int now = top.getResources().getConfiguration().orientation;
        boolean land = wanted == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        boolean port = wanted == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Only fixed landscape or portrait triggers a turn. Other requested values, such as
        // unspecified or sensor, leave the screen as it is.
        if ((land && now != android.content.res.Configuration.ORIENTATION_LANDSCAPE)
                || (port && now != android.content.res.Configuration.ORIENTATION_PORTRAIT)) {
            turn(wanted);
            org.robolectric.android.controller.ActivityController<? extends Activity> c = controllers.get(top);
            try {
                // The manifest's configChanges flags tell whether the activity handles an
                // orientation change itself.
                int handled = top.getPackageManager().getActivityInfo(top.getComponentName(), 0).configChanges;
                if ((handled & android.content.pm.ActivityInfo.CONFIG_ORIENTATION) != 0) {
                    // The application's configuration is used because turn() has just changed the
                    // qualifiers. The activity then gets onConfigurationChanged and stays on the
                    // stack.
                    c.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
                    return;
                }
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Otherwise the old instance is paused, stopped and destroyed, and a new one is built
            // from the same class and intent, with no saved state passed on.
            controllers.remove(top).pause().stop().destroy();
            stack.pop();
            stack.push(open(top.getClass(), top.getIntent(), wanted));
        }
    }

    /** Turns the screen to a fixed orientation, when it is turned the other way. */
    private static void turn(int wanted) {
        // The qualifier +land or +port changes only the orientation and keeps the rest, such as
        // the large screen.
        boolean land = wanted == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        int now = RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation;
        if ((land || wanted == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                && now != (land ? android.content.res.Configuration.ORIENTATION_LANDSCAPE : android.content.res.Configuration.ORIENTATION_PORTRAIT)) {
            System.out.println("[start] turns the screen to " + (land ? "landscape" : "portrait"));
            RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
        }
    }

    private void follow() {
        if (stack.isEmpty()) return;
        // Drains every intent the top activity started since the last read.
        Intent next = shadowOf(stack.peek()).getNextStartedActivity();
        while (next != null) {
            ComponentName c = next.getComponent();
            // Only the app's own activities are built and pushed. Other intents are only printed.
            if (c != null && c.getClassName().startsWith("org.noear.siteder")) {
                try {
                    Class<? extends Activity> cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
                    System.out.println("[start] opens " + cls.getSimpleName());
                    Activity below = stack.peek();
                    // Device order: the covered activity pauses, the new one is created and
                    // resumed, then the covered one stops.
                    controllers.get(below).pause();
                    stack.push(open(cls, next));
                    controllers.get(below).stop();
                } catch (Exception e) {
                    System.out.println("[start] cannot open " + c.getClassName() + ": " + e);
                }
            } else if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                System.out.println("[start] the system dialog asks for a permission (the step allow answers it)");
            } else {
                System.out.println("[start] hands to another app: " + next.getAction() + " " + next.getDataString());
            }
            // After a push, the top is the new activity, so the loop reads that activity's started
            // intents next.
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
        // Activity.getFragmentManager().getFragments() exists only from API 26.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            for (Fragment f : top.getFragmentManager().getFragments()) {
                System.out.println("[screen] fragment " + f.getClass().getSimpleName() + (f.isVisible() ? "" : " (hidden)"));
            }
        }
        texts(top.getWindow().getDecorView(), "  ");
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog is printed only while it shows. Its title and message come from the shadow, and
        // its views are printed one level deeper.
        if (d != null && d.isShowing()) {
            System.out.println("[screen] dialog " + shadowOf(d).getTitle() + " " + shadowOf(d).getMessage());
            texts(d.getWindow().getDecorView(), "    ");
        }
        android.app.DownloadManager downloads = (android.app.DownloadManager) top.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // Counts requests ever queued with the download manager, not downloads still running.
        if (shadowOf(downloads).getRequestCount() > 0) {
            System.out.println("[screen] system downloads queued: " + shadowOf(downloads).getRequestCount());
        }
        org.robolectric.shadows.ShadowContentResolver files = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // Counts inserts into the external images table, minus every deleted URI of any kind. For
        // example, 3 inserts and 1 delete print 2.
        long pictures = files.getInsertStatements().stream()
                .filter(i -> android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(i.getUri())).count() - files.getDeletedUris().size();
        if (pictures > 0) System.out.println("[screen] pictures kept in the gallery: " + pictures);
        // The latest toast shown so far, so the same text can print again after later steps.
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("[screen] toast: " + toast);
    }

    private void texts(View v, String indent) {
        // An invisible view hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof WebView) {
            String url = ((WebView) v).getUrl();
            System.out.println("[screen]" + indent + "web page: " + url);
            // A web view's content is read by fetching its address again, and its children are
            // still walked below.
            page(url, indent + "  ");
        } else if (v instanceof TextView) {
            CharSequence s = ((TextView) v).getText();
            // An empty field shows its hint in parentheses. A field with no hint prints "(null)".
            if (s.length() == 0 && v instanceof EditText) s = "(" + ((EditText) v).getHint() + ")";
            // Newlines are flattened, so each view prints on one line.
            if (s != null && s.length() > 0) System.out.println("[screen]" + indent + s.toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), indent);
        }
    }

    /** The host draws no web pages: print the page's text and links instead. */
    private static void page(String url, String indent) {
        // Only http and https addresses are fetched. A file or data address prints nothing more.
        if (url == null || !url.startsWith("http")) return;
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            // (?is) makes tags case-insensitive and lets dot cross newlines. The first alternative
            // captures an anchor's href and text (groups 1 and 2). The second captures h1 to h9, p
            // or title, using back-reference 3 so the closing tag matches (text in group 4). A p
            // holding a link matches whole, so the link's text prints inside the paragraph's text.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?is)<a[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>|<(h\\d|p|title)[^>]*>(.*?)</\\3>").matcher(html);
            while (m.find()) {
                if (m.group(1) != null) {
                    // Inner tags are stripped. For example, <a href="/x.html"><b>Go</b></a> prints
                    // "link: Go -> /x.html".
                    System.out.println("[screen]" + indent + "link: " + m.group(2).replaceAll("<[^>]*>", "").trim() + " -> " + m.group(1));
                } else {
                    String text = m.group(4).replaceAll("<[^>]*>", "").trim();
                    if (!text.isEmpty()) System.out.println("[screen]" + indent + text);
                }
            }
        } catch (Exception e) {
            // Any fetch or read failure is printed in the page's place, and the screen print goes
            // on.
            System.out.println("[screen]" + indent + "(page not loaded: " + e + ")");
        }
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first preorder that includes the root and, unlike withText, does not skip hidden
        // views.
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
        // The name is looked up as an id in the app's package. getIdentifier gives 0 for an
        // unknown name, and 0 matches no view that has an id.
        if (text.startsWith("@id/") && v.getId() != View.NO_ID
                && v.getId() == v.getResources().getIdentifier(text.substring(4), "id", "org.noear.siteder")) return v;
        if (text.startsWith("@drawable/")) {
            int res = v.getResources().getIdentifier(text.substring(10), "drawable", "org.noear.siteder");
            android.graphics.drawable.Drawable d = v instanceof android.widget.ImageView ? ((android.widget.ImageView) v).getDrawable() : v.getBackground();
            // The shadow records which resource a drawable was loaded from, so a view matches when
            // its image, or its background for a view that is not an ImageView, came from that
            // drawable.
            if (d != null && res != 0 && shadowOf(d).getCreatedFromResId() == res) return v;
        }
        // Exact, case-sensitive match on the whole text.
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
        // Measured and laid out at the full display size, for example 720 by 1280 pixels by
        // default, or 900 by 1440 with start.large.
        decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(path);
        // The absolute form gives a bare file name a parent, and any missing directories are
        // created.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] picture of the screen: " + file.getAbsolutePath());
    }
}
