/*
 * Full-screen Android activity that plays a media URL from its launch extras with IjkMediaPlayer
 * on a SurfaceView, and serves as the MediaController.MediaPlayerControl for an
 * EvmMediaControllerUI overlay. onCreate reads the extras, builds the layout, configures the
 * player in initPlayer and begins loading in startPlay. From then on, player callbacks move
 * mCurrentState between prepared, playing and idle, and show or hide the loading spinner. Control
 * calls only reach the player while isInPlaybackState holds; a seek made earlier is stored in
 * mSeekWhenPrepared and applied in onPrepared. Touch drags change the system music volume or seek
 * by 5 seconds and show a toast hint. Completion with auto-close, errors, load failures, the exit
 * button and onStop all end through wrapItUp, which sets the result intent and finishes.
 */
package com.norrebex.plugins.streamingmedia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrebex.livemediaui.R;

import java.io.IOException;
import java.net.URLDecoder;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Implementing the listener interfaces lets initPlayer register the activity itself for prepared,
 * completion, error and buffering callbacks. SurfaceHolder.Callback attaches the display, and
 * OnExitListener receives the controller's exit action.
 */
public class SimpleVideoStream extends Activity implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnBufferingUpdateListener,
        SurfaceHolder.Callback, MediaController.MediaPlayerControl, EvmMediaControllerUI.OnExitListener {

    private String TAG = "SimpleVideoStream";      //log的标签名称

    /**
     * Values held in mCurrentState and mTargetState; isInPlaybackState treats ERROR, IDLE and
     * PREPARING as not ready for player calls.
     */
    private static final int STATE_ERROR = -1;              //错误
    private static final int STATE_IDLE = 0;                //空闲
    private static final int STATE_PREPARING = 1;           //准备
    private static final int STATE_PREPARED = 2;            //准备完毕
    private static final int STATE_PLAYING = 3;             //是否开始
    private static final int STATE_PAUSED = 4;              //已经暂停
    private static final int STATE_PLAYBACK_COMPLETED = 5;  //播放完毕

    private static final int BUFFERING_DURATION = 10000;    //缓冲时间

    private SurfaceView surfaceView = null;                 //播放视频的控件
    private EvmMediaControllerUI mMediaController = null;
    private View errorXML;                                  //错误控件
    private String mVideoUrl;                               //播放的地址
    private ProgressBar mProgressBar = null;                //加载中的圈圈控件

    private boolean mCanPause;                              //是否可以暂停
    private boolean mCanSeekBack;                           //是否可以seek后退
    private boolean mCanSeekForward;                        //是否可以SEEK前进
    /**
     * Zero means no seek is pending. seekTo stores a position here while the player is not ready
     * and clears it after a direct seek.
     */
    private int mSeekWhenPrepared;                          //准备完毕后跳转到播放的位置
    /**
     * onCreate overwrites this from the "shouldAutoClose" extra, which defaults to false, so the
     * initial true only lasts until then.
     */
    private Boolean mShouldAutoClose = true;                //当前播放完毕是否关闭
    /**
     * Read from the "isLive" extra before initPlayer runs. It makes getDuration return 0, adds the
     * low-latency options and turns off horizontal seek gestures.
     */
    private Boolean isLive = false;                         //是否是直播
    private TextView tv_loaded_tip;                         //缓冲视频信息提示
    private String mMovieName;

    private IjkMediaPlayer player = null;                   //播放组件
    private SurfaceHolder videoHold = null;                 //提供给播放视频的控件
    private AudioManager audioManager = null;               //用于设置视频的系统音量
    private int mCurrentState = STATE_IDLE;                 //播放视频的状态，用于被其他机制识别当前的值
    /**
     * The state the user asked for, as opposed to what the player reports. pause sets it even
     * before playback can start, so the BUFFERING_END handler won't switch mCurrentState back to
     * playing.
     */
    private int mTargetState = STATE_IDLE;
    /**
     * Last percentage from onBufferingUpdate, forced to 100 when buffering ends;
     * getBufferPercentage reports it as an int.
     */
    private long mCurrentBufferPercentage = 0;

    /**
     * Called by the controller's exit action; the activity closes with RESULT_OK and a null
     * message.
     */
    @Override
    public boolean onExit(int what, int extra) {
        Log.d(TAG, "onExit is called");
        wrapItUp(RESULT_OK, null);
        finish();
        return true;
    }

    /**
     * 开始播放视频
     */
    @Override
    public void start() {
        // Before preparation finishes this call does nothing; the "start-on-prepared" option
        // begins playback instead. Once ready, both states become PLAYING.
        Log.d(TAG, "start is called!!!");
        if (isInPlaybackState()) {
            player.start();
            mCurrentState = STATE_PLAYING;
            mTargetState = STATE_PLAYING;
        }
    }

    /**
     * 暂停播放视频
     */
    @Override
    public void pause() {
        // The target state is recorded even when nothing is paused yet, so an early pause is still
        // honoured when buffering ends.
        if (isInPlaybackState()) {
            if (player.isPlaying()) {
                player.pause();
                mCurrentState = STATE_PAUSED;
            }
        }
        mTargetState = STATE_PAUSED;
        Log.d(TAG, "mediaPlayer pause called");
    }

    /**
     * 获取视频的持续时间
     */
    @Override
    public int getDuration() {
        // Returns 0 for live streams and before the player is ready; otherwise the player's
        // millisecond duration is narrowed from long to int.
        int duration = 0;
        if (isInPlaybackState() && !isLive) {
            duration = (int) player.getDuration();
        } else {
            Log.d(TAG, "getDuration is called!!!");
        }
        return duration;
    }

    /**
     * 获取我当前播放的位置
     */
    @Override
    public int getCurrentPosition() {
        // Returns 0 until the player is prepared, so the controller never queries a player that
        // isn't ready or doesn't exist.
        int position = 0;
        if (isInPlaybackState()) {
            position = (int) player.getCurrentPosition();
        } else {
            Log.d(TAG, "getCurrentPosition is called!!!");
        }
        return position;
    }

    /**
     * 设置视频跳转的位置
     */
    @Override
    public void seekTo(int msec) {
        // Example: seekTo(30000) while preparing stores 30000. onPrepared then sets PREPARED and
        // calls seekTo(30000) again, which now seeks the player and resets the pending value to 0.
        if (isInPlaybackState()) {
            player.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
        Log.d(TAG, "seek is called!!!");
    }

    /**
     * 获取目前是否正在播放中
     */
    @Override
    public boolean isPlaying() {
        // Based on the tracked state rather than player.isPlaying(), so it follows the transitions
        // made in the onInfo listener and start/pause.
        boolean isPlay = false;
        if (player == null) {
            Log.d(TAG, "isPlaying() player is null");
        } else {
            isPlay = (isInPlaybackState() && mCurrentState == STATE_PLAYING);
            Log.d(TAG, "isPlaying isPlay: " + isPlay);
        }
        return isPlay;
    }

    //缓冲控制
    @Override
    public int getBufferPercentage() {
        Log.d(TAG, "getBufferPercentage is called!!! mCurrentBufferPercentage=" + mCurrentBufferPercentage);
        return player != null ? (int) mCurrentBufferPercentage : 0;
    }

    /**
     * True only with a non-null player in PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED.
     */
    private boolean isInPlaybackState() {
        return (player != null
                && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING);
    }

    /**
     * Pausing and both seek directions are reported as allowed even for live streams; the isLive
     * checks in getDuration and the touch handler limit live playback instead.
     */
    @Override
    public boolean canPause() {
        Log.d(TAG, "canPause is called!!!");
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        Log.d(TAG, "canSeekBackward is called!!!");
        return true;
    }

    @Override
    public boolean canSeekForward() {
        Log.d(TAG, "canSeekForward is called!!!");
        return true;
    }

    @Override
    public int getAudioSessionId() {
        Log.d(TAG, "getAudioSessionId is called!!!");
        return 100;
    }

    /**
     * Resets, then releases the player and drops the reference, so isInPlaybackState turns false.
     * The target state is kept unless cleartargetstate is set.
     */
    private void release(boolean cleartargetstate) {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
            mCurrentState = STATE_IDLE;
            if (cleartargetstate) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    /**
     * The callback is registered in onCreate, so the surface usually arrives after initPlayer has
     * built the player. After onStop has released the player, a new surface is not attached.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
            videoHold = holder;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Gives the URL to the player and starts preparing asynchronously. Any of the four caught
     * exceptions ends the activity with RESULT_CANCELED and the exception text as the message.
     */
    private void startPlay(String videoUrl) {
        Log.d(TAG, "StartPlay");
        try {
            player.setDataSource(videoUrl);
            player.prepareAsync();
            player.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            wrapItUp(RESULT_CANCELED, e.toString());
        } catch (SecurityException e) {
            e.printStackTrace();
            wrapItUp(RESULT_CANCELED, e.toString());
        } catch (IllegalStateException e) {
            e.printStackTrace();
            wrapItUp(RESULT_CANCELED, e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            wrapItUp(RESULT_CANCELED, e.toString());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen releases the player and finishes the activity with a normal-exit
        // result, so playback is never resumed on return.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        wrapItUp(RESULT_OK, null);
    }

    /**
     * 视频播放初始化
     */
    private void initPlayer() {
        // The null guard keeps an existing player; a repeat call changes nothing. Listeners and
        // options are all set here, before startPlay supplies the data source.
        Log.d(TAG, "initPlayer() start");

        if (player == null) {

            // The native libraries are loaded before the first IjkMediaPlayer is constructed.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");

            player = new IjkMediaPlayer();
            player.setOnInfoListener(mOnInfoListener);
            player.setOnBufferingUpdateListener(this);
            player.setOnErrorListener(this);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);

            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_VERBOSE);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            // Playback begins automatically when preparation completes; onPrepared does not call
            // start itself.
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 1);
            // RTSP sources use TCP transport; reconnect and range detection apply to network
            // inputs in general.
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1000000);

            // Low-latency settings for live streams only: no input buffering, immediate packet
            // flushing, zero max delay and at most 3000 of cached duration.
            if (isLive){
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,"fflags", "nobuffer");
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,"flush_packets", 1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,"max_delay", 0);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"max_cached_duration", 3000);

                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"infbuf", 1);  // 无限读
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"packet-buffering", 0);
            }
            // Holds a screen-bright wake lock while playing, so the display stays on during long
            // videos.
            player.setWakeMode(this, PowerManager.SCREEN_BRIGHT_WAKE_LOCK);
            Log.i("ABC", "mediacodec------0");
        }
    }

    /**
     * Rendering start and rotation change hide the spinner and mark the state as playing.
     * Buffering start shows the spinner, and buffering end hides it again. Every event returns
     * false.
     */
    private IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int arg2) {

            Log.d(TAG, "onInfo what: " + what);
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    endLoading();
                    mCurrentState = STATE_PLAYING;
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    endLoading();
                    mCurrentState = STATE_PLAYING;
                    break;

                case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                    break;

                case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    break;

                case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    break;

                case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    break;

                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    startLoading();
                    break;

                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    // Buffering ends, but a pause requested during it is kept: mCurrentState only
                    // goes back to PLAYING when the target isn't PAUSED.
                    if (mTargetState != STATE_PAUSED) {
                        mCurrentState = STATE_PLAYING;
                    }

                    mCurrentBufferPercentage = 100;
                    endLoading();
                    Log.d(TAG, "mCurrentBufferPercentage=" + mCurrentBufferPercentage);
                    break;

                case IMediaPlayer.MEDIA_INFO_TIMED_TEXT_ERROR:
                    break;

                default:
                    break;
            }
            return false;
        }
    };

    /**
     * 播放组件初始化完成，准备开始播放的时候
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        // The start of playback is handled by "start-on-prepared"; here the state becomes prepared,
        // a seek stored while preparing is applied and the controller takes focus.
        mCurrentState = STATE_PREPARED;
        if (mSeekWhenPrepared != 0) {
            seekTo(mSeekWhenPrepared);
        }
        mMediaController.requestFocus();
    }

    /**
     * stops video player
     */
    private void stop() {
        // Wraps stopPlayback with a log line; onCompletion and onDestroy use it.
        Log.d(TAG, "Stopping video.");
        stopPlayback();
    }

    /**
     * After onStop the player is already null, so stopPlayback does nothing here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        stop();
        finish();
    }

    /**
     * Unlike release, this calls stop instead of reset and always clears both the current and the
     * target state.
     */
    public void stopPlayback() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    /**
     * 整理完成，可以退出
     */
    private void wrapItUp(int resultCode, String message) {
        // The "message" extra is null for normal exits and error text for failures. setResult
        // comes before finish, so the caller receives it.
        Intent intent = new Intent();
        intent.putExtra("message", message);
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        Log.d(TAG, "onCompletion called.");
        stop();
        if (mShouldAutoClose) {
            wrapItUp(RESULT_OK, null);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Example: a nonstandard what of 7 with extra 3 gives "MediaPlayer Error:  Non standard
        // (7) (7) 3". The text is logged and returned as the cancel message, and the method
        // returns true.
        StringBuilder sb = new StringBuilder();
        sb.append("MediaPlayer Error: ");
        Log.d(TAG, "IMediaPlayer onError what = " + what);
        switch (what) {
            case IMediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                sb.append("Not Valid for Progressive Playback");
                break;
            case IMediaPlayer.MEDIA_ERROR_SERVER_DIED:
                sb.append("Server Died");
                break;
            case IMediaPlayer.MEDIA_ERROR_UNKNOWN:
                sb.append("Unknown");
                break;
            default:
                sb.append(" Non standard (");
                sb.append(what);
                sb.append(")");
        }
        sb.append(" (" + what + ") ");
        sb.append(extra);
        Log.e(TAG, sb.toString());
        wrapItUp(RESULT_CANCELED, sb.toString());
        return true;
    }

    //video控件缓冲数据进度更新
    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        Log.d("Evm_Play", "onBufferingUpdate : " + percent + "%");
        mCurrentBufferPercentage = percent;
    }


    private boolean isLive(String url) {
        if (!url.startsWith("http")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Strings other than "landscape" or "portrait" leave the orientation unchanged; onCreate
     * always passes "landscape".
     */
    private void setOrientation(String ori) {
        if ("landscape".equals(ori)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if ("portrait".equals(ori)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Order matters here. Window features must be requested before setContentView, and the extras
     * must be read before initPlayer so isLive selects the live options.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate(Bundle savedInstanceState) start");
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Bundle b = getIntent().getExtras();
        mVideoUrl = b.getString("mediaUrl");
        // An absent extra turns auto-close off, overriding the field's initial true.
        mShouldAutoClose = b.getBoolean("shouldAutoClose", false);
        isLive = b.getBoolean("isLive", false);
        try {
            // If the name fails to decode, mMovieName stays null.
            mMovieName = URLDecoder.decode(b.getString("movie"), "UTF-8");
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        Log.d(TAG, "movie name: " + mMovieName);

        // Full-screen surface with an indeterminate spinner centred and brought to the front above
        // it.
        RelativeLayout mainLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        setContentView(mainLayout, mainLayoutParams);

        surfaceView = new SurfaceView(this);
        RelativeLayout.LayoutParams surfaceViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        surfaceView.setLayoutParams(surfaceViewParams);
        mainLayout.addView(surfaceView);

        mProgressBar = new ProgressBar(this);
        mProgressBar.setIndeterminate(true);
        RelativeLayout.LayoutParams pblp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pblp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mProgressBar.setLayoutParams(pblp);
        mainLayout.addView(mProgressBar);
        mProgressBar.bringToFront();

        // The controller gets this activity as its MediaPlayerControl and exit listener, plus the
        // movie name and live flag for display.
        mMediaController = new EvmMediaControllerUI(this);
        //设置影片名称
        mMediaController.setMovie(mMovieName);
        mMediaController.setIsLive(isLive);
        mMediaController.setAnchorView(surfaceView);
        mMediaController.setMediaPlayer(this);
        mMediaController.setOnExitListener(this);

        // Registering the callback here means surfaceCreated will attach the display once the
        // surface exists.
        videoHold = surfaceView.getHolder();
        videoHold.addCallback(this);

        //滑动调节音量时使用的系统音频服务
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        setOrientation("landscape");
        // initPlayer must run before startPlay, which uses the player it creates.
        initPlayer();
        startPlay(mVideoUrl);
    }

    /**
     * 屏幕配置变化（如旋转）时调用
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 检测触击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Exceptions from gesture handling are logged and swallowed, so the touch is still
        // consumed.
        try {
            videoOnTouchController(event);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        Log.d(TAG, "onTouchEvent===========" + event.getAction());
        return true;//必须return true才能进入ACTION_MOVE分支
    }

    @Override
    protected void onPause() {
        // Pauses the player directly without changing mCurrentState or mTargetState.
        super.onPause();
        //If video is playing at the moment, pause it
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }



    /**
     * Last touch point. Each move event updates it, so every move is measured against the previous
     * event rather than the initial press.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;


    /**
     * 检测屏幕滑动事件做相应的视频和声音的处理
     */
    private void videoOnTouchController(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {              //按下屏幕时记录 x , y 坐标
            x1 = event.getX();
            y1 = event.getY();
            Log.d(TAG, "onTouchEvent-simple---按下 x1=" + x1 + " y1=" + y1);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {                //移动屏幕时记录 x , y 坐标
            y2 = event.getY();
            x2 = event.getX();
            Log.d(TAG, "onTouchEvent--ACTION_MOVE-- x2=" + x2 + " y2=" + y2);
            int volume;
            float y_value = y1 - y2;
            float x_value = x1 - x2;
            // Vertical movement controls volume. Screen y grows downward, so y1 > y2 is an upward
            // swipe that adds 1. The volume is clamped to 0..the stream's maximum; the hint's
            // progress bar shows it on a 0..15 scale.
            if (Math.abs(y_value) > Math.abs(x_value)) {                        //判断滑动距离，如果y轴的距离大于x轴做声音处理

                volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.d(TAG, "onTouchEven------volume=" + volume);
                if (y1 > y2) {
                    volume = volume + 1;
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    if (volume >= maxVolume) {
                        volume = maxVolume;
                        OnTouchHintDialogShow("声音", volume);
                    } else OnTouchHintDialogShow("声音", volume);
                    Log.d(TAG, "onTouchEven---y1=" + y1 + ",y2=" + y2 + "-----音量+");
                    Log.d(TAG, "onTouchEven------volume=" + volume);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
                            0);
                } else {
                    volume = volume - 1;
                    if (volume <= 0) {
                        volume = 0;
                        OnTouchHintDialogShow("声音", volume);
                    } else OnTouchHintDialogShow("声音", volume);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
                            0);
                    Log.d(TAG, "onTouchEven------volume=" + volume);
                    Log.d(TAG, "onTouchEven---y1=" + y1 + ",y2=" + y2 + "-----音量-");
                }
            } else if (!isLive) {                        //否则做视频的快退快进处理
                if (x1 > x2) {
                    long currentPos = EvmMediaControllerUI.mPlayer
                            .getCurrentPosition();
                    currentPos -= 5000;         // 5sec
                    long backPos;
                    if (currentPos < 0)
                        backPos = 0;
                    else backPos = currentPos;
                    EvmMediaControllerUI.mPlayer.seekTo((int) backPos);
                    OnTouchHintDialogShow("RetreatQuickly", -1);
                    Log.d(TAG, "onTouchEven----x1=" + x1 + ",x2=" + x2
                            + "----快退" + backPos);
                } else {
                    long currentPos = EvmMediaControllerUI.mPlayer
                            .getCurrentPosition();
                    currentPos += 5000;         // 5sec
                    long forwardPos;
                    if (currentPos > player.getDuration())
                        forwardPos = player.getDuration();
                    else forwardPos = currentPos;
                    EvmMediaControllerUI.mPlayer.seekTo((int) forwardPos);
                    OnTouchHintDialogShow("FastForward", -1);
                    Log.d(TAG, "onTouchEven---x1=" + x1 + ",x2=" + x2
                            + "-----快进" + forwardPos);
                }
            }
            // Makes the next move event measure from this point, so a long drag changes volume or
            // position in steps.
            x1 = x2;
            y1 = y2;
        }
        // Lifting the finger shows the controller overlay.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.d(TAG, "onTouchEventUP " + getLocalClassName());
            if (mMediaController != null) {
                mMediaController.show();
            }
        }
    }

    /**
     * A progress of zero or more shows the volume hint with that value on the bar. A progress of
     * -1 shows the seek hint with position text. Each call inflates a fresh view and a new Toast.
     */
    private void OnTouchHintDialogShow(String s, int progress) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_video_hint, findViewById(R.id.llToast));
        layout.setAlpha(0.5f);
        TextView title = layout.findViewById(R.id.tv_hint);
        TextView tv_progress = layout.findViewById(R.id.tv_progress);
        ImageView iv_setUp = layout.findViewById(R.id.iv_set_up);
        ProgressBar progressBar = layout.findViewById(R.id.pb_numerical);
        title.setText(s);
        if (progress >= 0) {
            progressBar.setProgress(progress);
            tv_progress.setVisibility(View.GONE);
            iv_setUp.setVisibility(View.VISIBLE);
            // Zero volume shows the muted icon; any other level shows the speaker icon.
            if (progress!=0){
                iv_setUp.setImageResource(R.drawable.volume_on);
            }
            else {
                iv_setUp.setImageResource(R.drawable.volume_close);
            }

        } else {
            title.setVisibility(View.GONE);
            iv_setUp.setVisibility(View.VISIBLE);
            tv_progress.setVisibility(View.VISIBLE);
            if (s.equals("RetreatQuickly")) {
                iv_setUp.setImageResource(R.drawable.video_retreat_quickly);
            } else {
                iv_setUp.setImageResource(R.drawable.video_fast_forward);
            }
            // Shows "position/duration" formatted by the controller's stringForTime.
            tv_progress.setText(mMediaController.stringForTime((int) player.getCurrentPosition()) + "/" + mMediaController.stringForTime((int) player.getDuration()));
            // Maps the position onto the bar's 0..15 scale with long division. For example, 30000
            // of 60000 gives 450000 / 60000 = 7. A zero duration gives 0.
            progressBar.setProgress(player.getDuration() > 0 ? (int) (15 * player.getCurrentPosition() / player.getDuration()) : 0);
        }
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Holds the most recently shown hint toast; each call replaces it.
     */
    Toast toast = null;

    /**
     * Keeps the controller's loading flag and the centred spinner in step. The visibility checks
     * skip changes when the spinner is already in the wanted state.
     */
    private void startLoading() {
        mMediaController.setLoading(true);
        if (mProgressBar.getVisibility() == View.GONE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void endLoading() {
        mMediaController.setLoading(false);
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
