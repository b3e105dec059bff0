/*
 * Tests the plugin end to end through a Cordova host: playVideo answers come from the activity
 * result, and the window player's placement, buffering spinner, replay, pause, resume, stop and
 * tap-to-full-screen are checked. setUp records every MediaPlayer's shadow and makes it reject
 * calls made in the wrong state, as a real player does. tearDown stops any window.
 */
package com.norrebex.plugins.streamingmedia;

import static com.norrebex.plugins.streamingmedia.StreamingMediaExample.describe;
import static com.norrebex.plugins.streamingmedia.StreamingMediaExample.handBack;
import static com.norrebex.plugins.streamingmedia.StreamingMediaExample.idle;
import static com.norrebex.plugins.streamingmedia.StreamingMediaExample.launchStarted;
import static com.norrebex.plugins.streamingmedia.StreamingMediaExample.plugin;
import static com.norrebex.plugins.streamingmedia.StreamingMediaExample.startHost;
import static com.norrebex.plugins.streamingmedia.StreamingMediaExample.webView;
import static com.norrebex.plugins.streamingmedia.StreamingMediaExample.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StreamingMediaTest {

    private static final String URL = "http://localhost/a.mp4";

    /**
     * Shadows in creation order; player() gives the newest one.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private CordovaActivity host;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // as a real MediaPlayer, refuse calls made in the wrong state
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(shadow);
        });
        host = startHost();
    }

    @After
    public void tearDown() throws Exception {
        // With no window, stopWinVideo only answers success, so this is run after every test.
        call("stopWinVideo", "[]");
    }

    private StreamingMediaExample.Answer call(String action, String args) throws Exception {
        StreamingMediaExample.Answer answer = new StreamingMediaExample.Answer(webView(host));
        // Every action called here must be handled, that is, return true.
        assertTrue(plugin(host).execute(action, new JSONArray(args), answer));
        return answer;
    }

    /**
     * The first direct child of the plugin's window of the given class, or null.
     */
    private View child(Class<?> type) {
        ViewGroup window = window(host);
        for (int i = 0; i < window.getChildCount(); i++) {
            if (type.isInstance(window.getChildAt(i))) {
                return window.getChildAt(i);
            }
        }
        return null;
    }

    private ShadowMediaPlayer player() {
        return players.get(players.size() - 1);
    }

    @Test
    public void playVideoAnswersSuccessAtEndAndErrorAfterPlaybackError() throws Exception {
        describe(URL, 20000);
        // 20 s media with shouldAutoClose, so the activity finishes at the end and the result is
        // success.
        StreamingMediaExample.Answer answer = call("playVideo", "[\"" + URL + "\",{\"shouldAutoClose\":true}]");
        SimpleVideoStream video = launchStarted(host);
        idle(20000);
        handBack(host, video);
        assertEquals(PluginResult.Status.OK.ordinal(), answer.result.getStatus());

        String broken = "http://localhost/broken.mp4";
        describe(broken, 20000).scheduleErrorAtOffset(1000, 1, 0);
        answer = call("playVideo", "[\"" + broken + "\",{\"shouldAutoClose\":true}]");
        video = launchStarted(host);
        idle(1000);
        handBack(host, video);
        assertEquals(PluginResult.Status.ERROR.ordinal(), answer.result.getStatus());
        // The error text from the activity comes through unchanged as the callback's message.
        assertEquals("MediaPlayer Error: Unknown (1) 0", answer.result.getStrMessage());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void playWinVideoPlacesWindowShowsSpinnerWhileBufferingAndReplaysAfterTenSeconds() throws Exception {
        MediaInfo info = describe(URL, 60000);
        // Buffering starts at 2 s, ends at 4 s and starts again at 6 s without ending.
        info.scheduleInfoAtOffset(2000, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        info.scheduleInfoAtOffset(4000, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        info.scheduleInfoAtOffset(6000, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        StreamingMediaExample.Answer answer = call("playWinVideo", "[\"" + URL + "\",{\"top\":48,\"height\":200}]");
        assertEquals(PluginResult.Status.OK.ordinal(), answer.result.getStatus());
        WindowManager.LayoutParams place = (WindowManager.LayoutParams) window(host).getLayoutParams();
        // xhdpi has density 2, so top 48 dp becomes 96 px and height 200 dp becomes 400 px.
        assertEquals(96, place.y);
        assertEquals(400, place.height);

        idle(5000);
        // At 5 s buffering has ended, so the spinner is gone; at 7 s it shows again.
        assertEquals(View.GONE, child(ProgressBar.class).getVisibility());
        idle(2000);
        assertEquals(View.VISIBLE, child(ProgressBar.class).getVisibility());
        // Info events do not stop the shadow clock, so the position keeps advancing past 6000.
        assertTrue(player().getCurrentPositionRaw() > 6000);
        idle(10000);
        assertTrue(player().isReallyPlaying());
        // Ten seconds after buffering began again, the player is playing from under 1000 ms, that
        // is, from the start.
        assertTrue(player().getCurrentPositionRaw() < 1000);
    }

    @Test
    public void pauseResumeAndStopWinVideo() throws Exception {
        describe(URL, 60000);
        call("playWinVideo", "[\"" + URL + "\",{\"top\":0,\"height\":200}]");
        idle(1000);
        assertTrue(player().isReallyPlaying());
        // The plugin posts to the UI thread, which is the test's thread, so the effect is checked
        // right away.
        call("pauseWinVideo", "[]");
        assertFalse(player().isReallyPlaying());
        call("resumeWinVideo", "[]");
        assertTrue(player().isReallyPlaying());
        call("stopWinVideo", "[]");
        // stop also removes the window.
        assertNull(window(host));
    }

    @Test
    public void tapOnWindowOpensFullScreenOnceWithItsSource() throws Exception {
        describe(URL, 60000);
        call("playWinVideo", "[\"" + URL + "\",{\"top\":0,\"height\":200,\"isLive\":true,\"movie\":\"A%20film\"}]");
        idle(1000);
        // Down, move and up at one point on the SurfaceView count as a tap.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            child(SurfaceView.class).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        }
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Exactly one activity is started.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(SimpleVideoStream.class.getName(), intent.getComponent().getClassName());
        assertEquals(URL, intent.getStringExtra("mediaUrl"));
        assertTrue(intent.getBooleanExtra("isLive", false));
        // The title is passed on still encoded; only the full-screen activity decodes it.
        assertEquals("A%20film", intent.getStringExtra("movie"));
    }

    @Test
    public void unknownActionIsNotHandled() throws Exception {
        assertFalse(plugin(host).execute("playAudio", new JSONArray("[]"), new StreamingMediaExample.Answer(webView(host))));
    }
}
