/*
 * Robolectric tests that start SimpleVideoStream directly from an intent and check its behavior.
 * Every test first registers fake media with describe so the shadow player accepts the URL. idle
 * then advances the main looper's clock, and touch and swipe feed motion events to the activity.
 * Tests read the controller's views, the toast shown during gestures, the audio volume and the
 * activity's result code and message.
 */
package com.norrebex.plugins.streamingmedia;

import static com.norrebex.plugins.streamingmedia.StreamingMediaExample.describe;
import static com.norrebex.plugins.streamingmedia.StreamingMediaExample.idle;
import static com.norrebex.plugins.streamingmedia.StreamingMediaExample.text;
import static com.norrebex.plugins.streamingmedia.StreamingMediaExample.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norrebex.livemediaui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SimpleVideoStreamTest {

    private static final String URL = "http://localhost/a.mp4";

    /**
     * Builds the same extras that StreamingMedia.execute sends. The movie extra is left out when
     * null, to cover launches without a title.
     */
    private SimpleVideoStream launch(boolean shouldAutoClose, boolean isLive, String movie) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleVideoStream.class)
                .putExtra("mediaUrl", URL)
                .putExtra("shouldAutoClose", shouldAutoClose)
                .putExtra("isLive", isLive);
        if (movie != null) {
            intent.putExtra("movie", movie);
        }
        return StreamingMediaExample.launch(intent);
    }

    /**
     * Reads an ImageView's drawable but any other view's background, and returns the resource id
     * that Robolectric recorded when the drawable was loaded.
     */
    private static int drawableOf(View view) {
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground())
                .getCreatedFromResId();
    }

    /**
     * Gesture feedback is read from the custom view of the latest toast.
     */
    private static View toastView(int id) {
        return ShadowToast.getLatestToast().getView().findViewById(id);
    }

    /**
     * Presses at (500, 500), moves steps times by (dx, dy) each, then lifts at the last point;
     * idle(0) runs the work those events posted. For example, (0, -20, 8) moves 160 px upward.
     */
    private static void swipe(Activity activity, float dx, float dy, int steps) {
        touch(activity, MotionEvent.ACTION_DOWN, 500, 500);
        for (int i = 1; i <= steps; i++) {
            touch(activity, MotionEvent.ACTION_MOVE, 500 + dx * i, 500 + dy * i);
        }
        touch(activity, MotionEvent.ACTION_UP, 500 + dx * steps, 500 + dy * steps);
        idle(0);
    }

    @Test
    public void playsWithControllerValuesAndClosesAtEndOnlyWhenAutoClose() {
        describe(URL, 60000);
        // The title is given percent-encoded; the check below expects "A film", so the activity
        // decodes it.
        SimpleVideoStream video = launch(true, false, "A%20film");
        assertTrue(video.isPlaying());
        idle(30000);
        // A bare ACTION_UP counts as a tap, which shows the controller.
        touch(video, MotionEvent.ACTION_UP, 0, 0);
        assertEquals(View.VISIBLE, video.findViewById(R.id.media_ui).getVisibility());
        assertEquals("A film", text(video, R.id.movie));
        assertEquals("00:30", text(video, R.id.cur_pos));
        assertEquals("01:00", text(video, R.id.tv_length_time));
        // 507 thousandths of 60000 is 30420 ms, so playback has run slightly past the 30 s idled
        // here; the text still reads 00:30 because seconds are truncated.
        assertEquals(507, ((SeekBar) video.findViewById(R.id.seek_progress)).getProgress());
        assertEquals(R.drawable.simple_player_center_pause, drawableOf(video.findViewById(R.id.pause)));
        // The 3 s hide timer has run out by now.
        idle(3000);
        assertFalse(video.findViewById(R.id.media_ui).isShown());
        // 30 more seconds passes the 60 s end; with shouldAutoClose the activity finishes with
        // RESULT_OK and no message.
        idle(30000);
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
        assertNull(shadowOf(video).getResultIntent().getStringExtra("message"));

        // Without shouldAutoClose, the activity stays open even 61 s in, past the end of the
        // media.
        SimpleVideoStream stays = launch(false, false, "A%20film");
        idle(61000);
        assertFalse(stays.isFinishing());
    }

    @Test
    public void exitButtonClosesWithSuccess() {
        describe(URL, 60000);
        SimpleVideoStream video = launch(false, false, "A%20film");
        touch(video, MotionEvent.ACTION_UP, 0, 0);
        video.findViewById(R.id.exit).performClick();
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
        assertNull(shadowOf(video).getResultIntent().getStringExtra("message"));
    }

    @Test
    public void pauseButtonTogglesPlaybackAndSeekBarSeeks() {
        describe(URL, 60000);
        SimpleVideoStream video = launch(false, false, "A%20film");
        touch(video, MotionEvent.ACTION_UP, 0, 0);
        View pause = video.findViewById(R.id.pause);
        pause.performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.simple_player_center_play, drawableOf(pause));

        SeekBar seek = video.findViewById(R.id.seek_progress);
        // The listener is taken from the shadow and called in the order of a real drag: start,
        // change, stop.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seek).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seek);
        // 750/1000 of 60000 is 45000. Playback is paused, so the position stays exactly there.
        listener.onProgressChanged(seek, 750, true);
        listener.onStopTrackingTouch(seek);
        idle(0);
        assertEquals(45000, video.getCurrentPosition());
        assertEquals("00:45", text(video, R.id.cur_pos));

        pause.performClick();
        assertTrue(video.isPlaying());
        assertEquals(R.drawable.simple_player_center_pause, drawableOf(pause));
    }

    @Test
    public void verticalSwipeStepsVolumeWithinZeroToFifteen() {
        describe(URL, 60000);
        SimpleVideoStream video = launch(false, false, "A%20film");
        AudioManager audio = (AudioManager) video.getSystemService(Context.AUDIO_SERVICE);
        // Starting from 10, eight 20 px steps up can only raise the volume to 15, the ceiling this
        // test expects.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        swipe(video, 0, -20, 8);
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(15, ((ProgressBar) toastView(R.id.pb_numerical)).getProgress());
        assertEquals(R.drawable.volume_on, drawableOf(toastView(R.id.iv_set_up)));
        // A volume swipe also leaves the controller visible.
        assertEquals(View.VISIBLE, video.findViewById(R.id.media_ui).getVisibility());

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        // From 1, swiping down stops at 0, and the icon changes to volume_close.
        swipe(video, 0, 20, 3);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.volume_close, drawableOf(toastView(R.id.iv_set_up)));
    }

    @Test
    public void horizontalSwipeSeeksFiveSecondsWithinTheMedia() {
        describe(URL, 60000);
        SimpleVideoStream video = launch(false, false, "A%20film");
        // Paused so the position does not drift and exact 5000 ms steps can be compared.
        video.pause();
        video.seekTo(10000);
        idle(0);
        // One 20 px step right moves 10000 to 15000; the toast text ends with the total length,
        // "/01:00".
        swipe(video, 20, 0, 1);
        assertEquals(15000, video.getCurrentPosition());
        assertTrue(((TextView) toastView(R.id.tv_progress)).getText().toString().endsWith("/01:00"));
        assertEquals(R.drawable.video_fast_forward, drawableOf(toastView(R.id.iv_set_up)));
        swipe(video, -20, 0, 1);
        assertEquals(10000, video.getCurrentPosition());
        assertEquals(R.drawable.video_retreat_quickly, drawableOf(toastView(R.id.iv_set_up)));

        video.seekTo(3000);
        idle(0);
        // 3000 minus 5000 stops at 0, and below, 58000 plus 5000 stops at the 60000 length.
        swipe(video, -20, 0, 1);
        assertEquals(0, video.getCurrentPosition());
        video.seekTo(58000);
        idle(0);
        swipe(video, 20, 0, 1);
        assertEquals(60000, video.getCurrentPosition());
    }

    @Test
    public void liveStreamHasNoSeekBarAndIgnoresHorizontalSwipe() {
        describe(URL, 60000);
        // In live mode the seek bar is hidden, the live indicator is shown, and a horizontal swipe
        // leaves the position unchanged.
        SimpleVideoStream video = launch(false, true, "Live");
        touch(video, MotionEvent.ACTION_UP, 0, 0);
        assertEquals(View.GONE, video.findViewById(R.id.seek_progress).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.im_live_progress).getVisibility());
        int position = video.getCurrentPosition();
        swipe(video, 20, 0, 1);
        assertEquals(position, video.getCurrentPosition());
    }

    @Test
    public void playbackErrorClosesWithTheErrorText() {
        // An error with what = 1 and extra = 0 at 1000 ms must close the activity with
        // RESULT_CANCELED and the message text built from those values.
        describe(URL, 60000).scheduleErrorAtOffset(1000, 1, 0);
        SimpleVideoStream video = launch(true, false, "A%20film");
        idle(1000);
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(video).getResultCode());
        assertEquals("MediaPlayer Error: Unknown (1) 0", shadowOf(video).getResultIntent().getStringExtra("message"));
    }

    @Test
    public void launchWithoutMovieStillPlaysWithEmptyTitle() {
        describe(URL, 60000);
        // Without a movie extra, the title is empty and playback still starts.
        SimpleVideoStream video = launch(false, false, null);
        assertTrue(video.isPlaying());
        assertEquals("", text(video, R.id.movie));
    }
}
