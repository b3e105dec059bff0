/*
 * A full-screen control overlay, inflated from media_ui, that drives one MediaPlayerControl held
 * in a static field shared by every instance. setMediaPlayer must come before show() or a pause
 * click, because updatePausePlay and the click handler use mPlayer without a null check.
 * setAnchorView adds the overlay on top of the anchor's parent. show() makes it visible, refreshes
 * the bar and times, starts a once-a-second ticker and restarts the 3 s hide timer. The seek
 * listener stops the ticker while the thumb is held and seeks on every user move.
 */
package com.norrebex.plugins.streamingmedia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norrebex.livemediaui.R;

import java.util.Locale;

/**
 * 全屏播放的控制栏：标题、退出、播放/暂停、进度条、当前时间和总时长。
 * Laid over the anchor view; it shows on show() and hides itself 3 s after the last show or use.
 */
public class EvmMediaControllerUI extends FrameLayout {

    /**
     * The exit button always calls onExit(0, 0), and its return value is ignored here.
     */
    public interface OnExitListener {
        boolean onExit(int what, int extra);
    }

    private static final int sDefaultTimeout = 3000;    //自动隐藏的时间

    /**
     * Static, so calling setMediaPlayer on any instance replaces the player for all of them.
     */
    public static MediaController.MediaPlayerControl mPlayer;

    private OnExitListener mOnExitListener;
    private TextView mMovie;
    private TextView mCurrentTime;
    private TextView mEndTime;
    private SeekBar mProgress;
    private Button mPauseButton;
    private View mLiveProgress;
    private View mMiddle;
    /**
     * True from show() until mFadeOut runs; the ticker stops rescheduling itself once it is false.
     */
    private boolean mShowing;
    /**
     * While true, setProgress returns 0 without touching the views, so ticks do not pull the thumb
     * away from the user's finger.
     */
    private boolean mDragging;

    public EvmMediaControllerUI(Context context) {
        super(context);
        // attachToRoot is true, so the layout's views become children of this frame and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.media_ui, this, true);
        mMovie = findViewById(R.id.movie);
        mCurrentTime = findViewById(R.id.cur_pos);
        mEndTime = findViewById(R.id.tv_length_time);
        mProgress = findViewById(R.id.seek_progress);
        mPauseButton = findViewById(R.id.pause);
        mLiveProgress = findViewById(R.id.im_live_progress);
        mMiddle = findViewById(R.id.ll_middle);

        findViewById(R.id.exit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnExitListener != null) {
                    mOnExitListener.onExit(0, 0);
                }
            }
        });
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
                updatePausePlay();
                // Restarts the 3 s hide timer, so the controls stay up after a tap.
                show();
            }
        });
        // The bar counts in thousandths of the duration: 30000 ms of 60000 ms gives 500.
        mProgress.setMax(1000);
        mProgress.setOnSeekBarChangeListener(mSeekListener);
        // Hidden until the first show().
        setVisibility(GONE);
    }

    public void setOnExitListener(OnExitListener listener) {
        mOnExitListener = listener;
    }

    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        mPlayer = player;
    }

    public void setMovie(String movie) {
        mMovie.setText(movie);
    }

    //直播没有进度条和时间
    public void setIsLive(boolean isLive) {
        int seekVisibility = isLive ? GONE : VISIBLE;
        mProgress.setVisibility(seekVisibility);
        mCurrentTime.setVisibility(seekVisibility);
        mEndTime.setVisibility(seekVisibility);
        mLiveProgress.setVisibility(isLive ? VISIBLE : GONE);
    }

    public void setAnchorView(View view) {
        // The anchor must already be attached to a ViewGroup. The overlay is added as that group's
        // last child, so it draws over the anchor and fills the whole parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    //加载中隐藏中间的播放按钮，只留加载圈
    public void setLoading(boolean loading) {
        mMiddle.setVisibility(loading ? GONE : VISIBLE);
    }

    public void show() {
        show(sDefaultTimeout);
    }

    private void show(int timeout) {
        mShowing = true;
        setVisibility(VISIBLE);
        setProgress();
        updatePausePlay();
        // The ticker runs after the current message. The old hide timer is removed first, so only
        // one fade is ever pending and each show() pushes the hiding back by the full timeout.
        post(mShowProgress);
        removeCallbacks(mFadeOut);
        postDelayed(mFadeOut, timeout);
    }

    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            mShowing = false;
            setVisibility(GONE);
            removeCallbacks(mShowProgress);
        }
    };

    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            int pos = setProgress();
            if (!mDragging && mShowing && mPlayer.isPlaying()) {
                // Fires again on the next whole second of playback: at pos 30200 the delay is 800,
                // so the time text changes near 31000. The ticker stops while dragging, hidden or
                // paused, and only show() starts it again.
                postDelayed(mShowProgress, 1000 - (pos % 1000));
            }
        }
    };

    private int setProgress() {
        if (mPlayer == null || mDragging) {
            return 0;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        // With no known length (0 or less), the bar keeps its old value instead of dividing by
        // zero. The long factor avoids int overflow: at 3,000,000 ms, times 1000 is beyond
        // Integer.MAX_VALUE.
        if (duration > 0) {
            mProgress.setProgress((int) (1000L * position / duration));
        }
        // Buffer percent (0–100) times 10 matches the bar's 0–1000 scale.
        mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
        mEndTime.setText(stringForTime(duration));
        mCurrentTime.setText(stringForTime(position));
        return position;
    }

    private void updatePausePlay() {
        if (mPlayer.isPlaying()) {
            mPauseButton.setBackgroundResource(R.drawable.simple_player_center_pause);
            mPauseButton.setText("Pause");
        } else {
            mPauseButton.setBackgroundResource(R.drawable.simple_player_center_play);
            mPauseButton.setText("Play");
        }
    }

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // An hour-long timeout keeps the controls up for the whole drag; onStopTrackingTouch
            // then calls show() to bring it back to 3 s.
            show(3600000);
            mDragging = true;
            removeCallbacks(mShowProgress);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // setProgress() also moves the bar, and those changes are not from the user; without
            // this return, every tick would seek.
            if (!fromUser) {
                return;
            }
            // Example: progress 750 of a 60000 ms duration gives 45000. The long cast keeps the
            // product from overflowing.
            int newPosition = (int) ((long) mPlayer.getDuration() * progress / 1000L);
            mPlayer.seekTo(newPosition);
            mCurrentTime.setText(stringForTime(newPosition));
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Cleared before show() so its setProgress updates the views again and the ticker is
            // restarted.
            mDragging = false;
            show();
        }
    };

    //毫秒转成 mm:ss，超过一小时为 h:mm:ss
    public String stringForTime(int timeMs) {
        // Integer division drops the milliseconds. Example: 3725000 ms is 3725 s, which gives
        // "1:02:05"; 30000 gives "00:30".
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
