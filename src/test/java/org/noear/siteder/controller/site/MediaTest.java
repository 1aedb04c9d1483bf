package org.noear.siteder.controller.site;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.sited.Site;
import org.noear.siteder.R;
import org.noear.siteder.WebStandIn;
import org.noear.siteder.controller.HomeNavigationActivity;
import org.noear.siteder.controller.web.WebNavigationActivity;
import org.noear.siteder.dao.AudioService;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.model.Section3Navigator;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video and audio: a media section (J20), a dtype 7 playlist (J23) and the background audio with its bar (J25).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    private WebStandIn web;
    private Application app;
    /**
     * The home activity from the latest open, whose started intents started reads.
     */
    private HomeNavigationActivity home;

    @Before
    public void setUp() throws Exception {
        web = new WebStandIn();
        app = RuntimeEnvironment.getApplication();
        // Unbinding will not call onServiceDisconnected, so closing a player does not run that
        // callback.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Any bind to AudioService receives the binder of a service created here, so the players
        // reach a working service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                Robolectric.buildService(AudioService.class).create().get().onBind(null));
        // Gives the tone URL a duration of 60000 ms and no preparation delay, which the bars show
        // as 01:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(web.host + "/demo/tone.wav"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Site.setExecutors(Runnable::run, Runnable::run);
    }

    @After
    public void tearDown() {
        web.stop();
    }

    /** Installs the demo source, with its text changed by the given pairs (old, new). */
    private void install(String... changes) throws Exception {
        String text = web.text("demo.sited");
        // Arguments are read in pairs, old text then new text; an odd count fails on the missing
        // partner.
        for (int i = 0; i < changes.length; i += 2) {
            // replace swaps every occurrence of the old text, not only the first.
            text = text.replace(changes[i], changes[i + 1]);
        }
        WebStandIn.install(text);
    }

    private Intent started() {
        // Takes the next started intent off the queue, so each call sees a new one.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Opens the radio book page and taps the row of Episode 1 (the rows run newest first). */
    private ActivityController<Section3Activity> playEpisode1() {
        home = Robolectric.buildActivity(HomeNavigationActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra("sited", web.host + "/demo/video/3.html")).setup().get();
        settle();
        // The fragment added last is taken as the book page on top.
        SiteBookFragment page = (SiteBookFragment) home.getFragmentManager().getFragments()
                .get(home.getFragmentManager().getFragments().size() - 1);
        // The row is built fresh with no recycled view and clicked on its block child.
        page.listView.getAdapter().getView(1, null, page.listView).findViewById(R.id.block).performClick();
        settle();
        // The player is built from the intent the row click started.
        ActivityController<Section3Activity> player = Robolectric.buildActivity(Section3Activity.class, started()).setup();
        settle();
        return player;
    }

    private ActivityController<Book7Activity> openPlaylist() throws Exception {
        // The page URL is encoded as a query value; dtype 7 and the name, with its space written
        // as %20, ride in the same link.
        String link = "sited://data?url=" + URLEncoder.encode(web.host + "/demo/playlist/7.html", "UTF-8")
                + "&dtype=7&name=Tone%20Playlist";
        home = Robolectric.buildActivity(HomeNavigationActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra("sited", link)).setup().get();
        settle();
        Intent next = started();
        // A sited data link with dtype 7 must lead to the playlist activity.
        assertEquals(Book7Activity.class.getName(), next.getComponent().getClassName());
        ActivityController<Book7Activity> player = Robolectric.buildActivity(Book7Activity.class, next).setup();
        settle();
        return player;
    }

    /**
     * Advances the main looper 15 times by 100 ms, 1.5 s of simulated time, with a 10 ms real
     * sleep between steps for work on other threads.
     */
    private static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(10); } catch (InterruptedException e) { return; }
        }
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static int icon(View v) {
        // The resource id the background drawable was created from, which tells the play icon from
        // the pause icon.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * Clicks a button of the most recent dialog; it fails if no dialog has been shown.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        settle();
    }

    @Test
    public void aPlayerClosedWhileItsSectionLoadsLeavesTheLoadedItemsAlone() throws Exception {
        install();
        ActivityController<Section3Activity> first = playEpisode1();
        // The navigator of the first player is kept so a second player can be built on the same
        // section without an intent.
        Section3Navigator navigator = Section3Activity.navigator;
        first.pause().stop().destroy();
        List<Runnable> loaded = new ArrayList<>();
        // The second executor now only collects its tasks, holding them back until the list is
        // run.
        Site.setExecutors(Runnable::run, loaded::add);
        Section3Activity.navigator = navigator;
        ActivityController<Section3Activity> player = Robolectric.buildActivity(Section3Activity.class).setup();
        settle();
        player.pause().stop().destroy();
        // The held tasks run only after the second player is destroyed, so their results reach a
        // closed player.
        loaded.forEach(Runnable::run);
        // A later player built with no intent sets no title view.
        assertNull(Robolectric.buildActivity(Section3Activity.class).setup().get().titleText);
    }

    @Test
    public void aMediaSectionPlaysItsAudioAndTheBarMovesToTheNextAndPreviousPart() throws Exception {
        install();
        Section3Activity player = playEpisode1().get();
        assertEquals("Episode 1", Section3Activity.navigator.current.name);
        assertEquals(View.VISIBLE, player.audioLayout.getVisibility());
        assertEquals("01:00", text(player.audioBar.findViewById(R.id.durationTxt)));
        // The pause icon shows that playback started on its own.
        assertEquals(R.drawable.pause, icon(player.audioBar.findViewById(R.id.playBtn)));

        // Next moves to Episode 2, and the title still ends with the author.
        player.audioBar.findViewById(R.id.nextBtn).performClick();
        settle();
        assertEquals("Episode 2", Section3Activity.navigator.current.name);
        assertTrue(text(player.titleText).endsWith(" [by Demo Author]"));

        player.audioBar.findViewById(R.id.prevBtn).performClick();
        settle();
        assertEquals("Episode 1", Section3Activity.navigator.current.name);
    }

    @Test
    public void aVideoSectionPlaysInTheViewOrTheOutsidePlayerAndAnErrorOffersTheWebPlayer() throws Exception {
        // Dropping btype="12" from the media section makes it play as video, as the hidden audio
        // layout below shows.
        install("dtype=\"3\" btype=\"12\" parse=\"media\"", "dtype=\"3\" parse=\"media\"");
        Section3Activity player = playEpisode1().get();
        assertEquals(View.GONE, player.audioLayout.getVisibility());
        android.widget.VideoView video = (android.widget.VideoView) player.videoView.getChildAt(0);
        assertEquals(web.host + "/demo/tone.wav", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());

        // A playback error shows a dialog; its positive answer opens the section's page with
        // ACTION_VIEW and closes the player.
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent page = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(player.isFinishing());

        ThemeManager.setUseOuterPlayer(true);
        player = playEpisode1().get();
        Intent outside = shadowOf(player).getNextStartedActivity();
        assertEquals("video/*", outside.getType());
        assertEquals(web.host + "/demo/tone.wav", outside.getDataString());
        assertTrue(player.isFinishing());
    }

    @Test
    public void aSectionWithoutMediaOffersItsWebPageAndAFailedLoadSaysSo() throws Exception {
        // Parsing the section as pics instead of media leaves it with no media, so the dialog's
        // positive answer opens the web page screen.
        install("parse=\"media\" nav=\"1\"", "parse=\"pics\" nav=\"1\"");
        Section3Activity player = playEpisode1().get();
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(WebNavigationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(player.isFinishing());

        // Reinstalls the unchanged source so the episode plays as audio again.
        install();
        player = playEpisode1().get();
        web.stop();
        player.audioBar.findViewById(R.id.nextBtn).performClick();
        settle();
        assertEquals(app.getString(R.string.error_net), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlaylistBookShowsItsCoverAndTitleAndPlaysItsFirstItemAsAudio() throws Exception {
        install();
        Book7Activity player = openPlaylist().get();
        // The playlist page yields two items; the first plays as audio with the 60 s duration.
        assertEquals(2, player.playlist.size());
        assertEquals("Tone Playlist", text(player.hintText));
        assertEquals("[by Demo Author]", text(player.titleText));
        assertEquals(View.VISIBLE, player.audioLayout.getVisibility());
        assertEquals(R.drawable.pause, icon(player.audioBar.findViewById(R.id.playBtn)));
        assertEquals("01:00", text(player.audioBar.findViewById(R.id.durationTxt)));
    }

    @Test
    public void theAudioBarPausesPlaysSeeksAndTheServiceStopsWithTheScreen() throws Exception {
        install();
        ActivityController<Book7Activity> controller = openPlaylist();
        Book7Activity player = controller.get();
        View play = player.audioBar.findViewById(R.id.playBtn);

        play.performClick();
        // A tap pauses and shows the play icon; a second tap resumes and shows pause again.
        assertEquals(R.drawable.play, icon(play));
        play.performClick();
        assertEquals(R.drawable.pause, icon(play));

        SeekBar seek = player.audioBar.findViewById(R.id.seekBar);
        assertEquals(60000, seek.getMax());
        // The bar's listener is called directly with fromUser true. The check uses at least 30000,
        // since playback may move on during settle.
        player.audioBar.onProgressChanged(seek, 30000, true);
        settle();
        assertTrue(player.audioBar.getCurrentPosition() >= 30000);

        // Destroying the screen must stop AudioService.
        controller.pause().stop().destroy();
        assertEquals(AudioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void theSavedPositionIsResumedWhenThePlaylistOpensAgain() throws Exception {
        install();
        ActivityController<Book7Activity> controller = openPlaylist();
        // The bar argument is null here; only the position and the fromUser flag are given.
        controller.get().audioBar.onProgressChanged(null, 42000, true);
        settle();
        controller.pause().stop().destroy();

        // Reopening the same playlist resumes at or after the 42000 ms saved when the first screen
        // closed.
        Book7Activity player = openPlaylist().get();
        assertTrue(player.audioBar.getCurrentPosition() >= 42000);
    }
}
