/*
 * A runnable example that also provides the helpers the other tests share. run() reads action,
 * args and duration from system properties, registers the media, starts a CordovaActivity from its
 * config and calls the StreamingMedia plugin with an Answer that records the result. For playVideo
 * it launches the started activity, lets half the duration pass, taps, prints the title and times,
 * lets the media run out and hands the result back to the host. For window actions it prints where
 * the window was placed. describe must run before a player opens the URL.
 */
package com.norrebex.plugins.streamingmedia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.norrebex.livemediaui.R;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Runs the plug-in in the Cordova host as a page would call it:
 * mvn -q test -Dtest=StreamingMediaExample -Daction=playVideo -Dargs='["http://localhost/a.mp4",{"movie":"A%20film","shouldAutoClose":true}]' -Dduration=60000
 * The host's part is here too: the tests use it.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamingMediaExample {

    /** What the page's callback receives. */
    static class Answer extends CallbackContext {
        /**
         * The last result sent, or null until the plugin answers.
         */
        PluginResult result;

        Answer(CordovaWebView webView) {
            super("StreamingMedia0", webView);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            result = pluginResult;
            // getStatus returns an int, so it is compared with the enum's ordinal.
            System.out.println("callback: " + (pluginResult.getStatus() == PluginResult.Status.OK.ordinal() ? "success " : "error ")
                    + pluginResult.getMessage());
        }
    }

    /** Describes the url's media to the player: its length and a rendering-start event. */
    static MediaInfo describe(String url, int durationMs) {
        // Length durationMs, and preparation takes 100 ms of looper time.
        MediaInfo info = new MediaInfo(durationMs, 100);
        // A rendering-start info event 1 ms into playback, standing for the first video frame.
        info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        // Returned so callers can add errors or more info events at chosen offsets.
        return info;
    }

    static void idle(long ms) {
        // Advances the main looper's fake clock by ms and runs every message that falls due;
        // idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static CordovaActivity startHost() {
        // setup() runs create, start and resume; the launch URL is then taken from the parsed
        // config, as the app itself would do.
        CordovaActivity host = Robolectric.buildActivity(CordovaActivity.class).setup().get();
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(host);
        host.loadUrl(parser.getLaunchUrl());
        return host;
    }

    static CordovaWebView webView(CordovaActivity host) throws Exception {
        // appView has no public getter, so it is read by reflection.
        Field appView = CordovaActivity.class.getDeclaredField("appView");
        appView.setAccessible(true);
        return (CordovaWebView) appView.get(host);
    }

    static CordovaPlugin plugin(CordovaActivity host) throws Exception {
        return webView(host).getPluginManager().getPlugin("StreamingMedia");
    }

    /** Launches the full-screen player with the intent, as Android would, and lets it start. */
    static SimpleVideoStream launch(Intent intent) {
        SimpleVideoStream video = Robolectric.buildActivity(SimpleVideoStream.class, intent).setup().get();
        // 500 ms covers the 100 ms preparation set in describe and lets playback begin.
        idle(500);
        return video;
    }

    /** Launches the activity that the host was asked to start. */
    static SimpleVideoStream launchStarted(CordovaActivity host) {
        // peek leaves the intent queued, so handBack can take it later with
        // getNextStartedActivity.
        return launch(shadowOf(host).peekNextStartedActivity());
    }

    /** Hands the finished activity's result back to the host. */
    static void handBack(CordovaActivity host, Activity finished) {
        Intent request = shadowOf(host).getNextStartedActivity();
        // Delivers the finished activity's result code and intent to the host for that request;
        // the host passes it on to the plugin's onActivityResult.
        shadowOf(host).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The window that the plug-in added over the host activity, or null. */
    static ViewGroup window(Activity host) {
        // The plugin's window is the first view held by the window manager that is not the host's
        // own decor view.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(host.getWindowManager())).getViews()) {
            if (view != host.getWindow().getDecorView()) {
                return (ViewGroup) view;
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void touch(Activity activity, int action, float x, float y) {
        // Down time, event time and meta state are 0. The event goes straight to the activity's
        // onTouchEvent, not through its views.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void run() throws Exception {
        String action = System.getProperty("action", "playVideo");
        JSONArray args = new JSONArray(System.getProperty("args",
                "[\"http://localhost/a.mp4\",{\"movie\":\"A%20film\",\"shouldAutoClose\":true}]"));
        int duration = Integer.getInteger("duration", 60000);
        // Registered before execute, so the player knows the URL when it is created.
        describe(args.getString(0), duration);
        CordovaActivity host = startHost();
        Answer answer = new Answer(webView(host));
        System.out.println(action + " handled: " + plugin(host).execute(action, args, answer));
        if ("playVideo".equals(action)) {
            SimpleVideoStream video = launchStarted(host);
            idle(duration / 2);
            touch(video, MotionEvent.ACTION_UP, 0, 0);
            System.out.println("title: " + text(video, R.id.movie) + ", time: " + text(video, R.id.cur_pos)
                    + " / " + text(video, R.id.tv_length_time));
            // A full duration after the half already passed makes sure the media has ended, so an
            // auto-closing player has finished before the result is handed back.
            idle(duration);
            handBack(host, video);
        } else {
            idle(duration / 2);
            WindowManager.LayoutParams place = (WindowManager.LayoutParams) window(host).getLayoutParams();
            System.out.println("window: top " + place.y + " px, height " + place.height + " px");
        }
        // "none yet" when the plugin has not answered, for example during a playVideo that does
        // not close itself.
        System.out.println("answer: " + (answer.result == null ? "none yet" : answer.result.getMessage()));
    }
}
