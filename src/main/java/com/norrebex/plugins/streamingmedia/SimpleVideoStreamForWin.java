/*
 * Shows an IjkMediaPlayer stream in a borderless strip added to the Cordova activity's window, at
 * a given top offset and height in dp, with a centred spinner over the video surface. The single
 * instance builds its window view and player once; each play() call then replaces the SurfaceView,
 * resets the player, loads the URL and shows the spinner. Player info callbacks update
 * mCurrentState and post messages to mHandler, which arms a 10 s timer on buffering start and
 * cancels it on buffering end or rotation. If the timer fires while still buffering, the same URL
 * is played again and the timer re-armed. Tapping the video opens SimpleVideoStream full screen,
 * and stop() tears everything down and clears the singleton.
 */
package com.norrebex.plugins.streamingmedia;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;

import org.apache.cordova.CordovaInterface;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 多路视频以窗口形式播放时使用此类。
 * 使用时传入UI容器的上边距，窗口视图高度，单位dp
 */
public class SimpleVideoStreamForWin implements
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnBufferingUpdateListener,
        SurfaceHolder.Callback, MediaController.MediaPlayerControl, EvmMediaControllerUI.OnExitListener {

    /**
     * Log tag shared by every message in this class except the buffering-update log.
     */
    private String TAG = "SimpleVideoStreamForWin";

    private CordovaInterface cordova = null;
    private FrameLayout mWinView = null;
    private View errorXML;
    private TextView tv_loaded_tip;
    private SurfaceView surfaceView = null;
    private EvmMediaControllerUI mMediaController = null;
    private ProgressBar mProgressBar = null;
    private Boolean mShouldAutoClose = true;
    private Boolean mIsLive = false;
    private IjkMediaPlayer player = null;
    private SurfaceHolder videoHold = null;

    /**
     * Held for audio focus handling but not assigned anywhere in this class.
     */
    private AudioManager audioManager = null;

    // 已缓冲百分比
    private long mCurrentBufferPercentage = 0;
    // 缓冲超过10s仍未结束时，重新播放当前视频源
    private static final int BUFFERING_DURATION = 10000;

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     * @param context
     * @param dpValue
     * @return
     */
    private static int dip2px(Context context, float dpValue) {
        // density is the px-per-dp factor; adding 0.5 before the int cast rounds to nearest, e.g.
        // 33dp at density 1.5 gives 49.5 + 0.5 = 50px instead of truncating to 49.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     * @param context
     * @param pxValue
     * @return
     */
    private static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction, e.g. 75px at density 1.5 gives 50 + 0.5, truncated
        // to 50dp.
        return (int) (pxValue / scale + 0.5f);
    }

    private float winViewTop; //单位dp
    private float winViewHeight; //单位dp
    // 单例:只允许使用此方法来创建对象
    // winViewTop单位dp
    public static SimpleVideoStreamForWin newInstance(CordovaInterface cordovaObj, float top, float height) {
        // Only the first call's top and height are used; later calls return the existing instance
        // unchanged until stop() sets instance back to null.
        if (instance == null) {
            instance = new SimpleVideoStreamForWin(cordovaObj, top, height);
        }
        return instance;
    }

    // winViewTop单位dp, top: 距离父View上边距
    private SimpleVideoStreamForWin(CordovaInterface cordovaObj, float top, float height) {
        this.cordova = cordovaObj;
        this.winViewTop = top;
        this.winViewHeight = height;

        // The view must be attached before the player is built, so the spinner exists for
        // startLoading() and the window is ready for createSurfaceView().
        initView(winViewTop, winViewHeight);
        initPlayer();
    }

    public void play(String url) {
        // Kept so resumePlayer and the full-screen tap handler can reuse the same source.
        mVideoUrl = url;
        // A new SurfaceView per call; its holder callback attaches the player's display once the
        // surface is created.
        createSurfaceView();
        // reset() returns a reused player to its idle state so setDataSource() in startPlay() can
        // be called again.
        resetPlayer();
        startPlay(url);
        startLoading();
    }

    public void resume() {
        // Does nothing after stop() or stopPlayback(), because both leave player null.
        if (player != null) {
            player.start();
        }
    }

    @Override
    public boolean onExit(int what, int extra) {
        // Returning true reports the exit as handled; nothing else is done here.
        Log.d(TAG, "onExit is called");
        return true;
    }

    @Override
    public void start() {
        Log.d(TAG, "start is called!!!");
        // mCurrentState only becomes playable through onInfo (render start, buffering end,
        // rotation), so calls before the first frame are ignored.
        if (isInPlaybackState()) {
            player.start();
        }
    }

    @Override
    public void pause() {
        if (isInPlaybackState()) {
            if (player.isPlaying()) {
                player.pause();
                // mCurrentState changes only when the player was actually playing, but
                // mTargetState below is set to paused in every case.
                mCurrentState = STATE_PAUSED;
            }
        }
        mTargetState = STATE_PAUSED;
        Log.d(TAG, "pause called");
    }

    @Override
    public int getDuration() {
        int duration = 0;
        // Live streams have no fixed length, so 0 is reported to the controller instead of the
        // player's duration.
        if (isInPlaybackState() && !mIsLive) {
            duration = (int) player.getDuration();
        } else {
            Log.d(TAG, "getDuration is called!!!");
        }
        return duration;
    }

    @Override
    public int getCurrentPosition() {
        int position = 0;
        if (isInPlaybackState()) {
            position = (int) player.getCurrentPosition();
        } else {
            Log.d(TAG, "getCurrentPosition is called!!!");
        }
        return position;
    }

    @Override
    public void seekTo(int msec) {
        // Before the first frame is shown the position is only recorded in mSeekWhenPrepared; a
        // successful seek clears it.
        if (isInPlaybackState()) {
            player.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
        Log.d(TAG, "seek is called!!!");
    }

    @Override
    public boolean isPlaying() {
        boolean isPlay;
        if (player == null) {
            isPlay = false;
            Log.d(TAG, "isPlaying() player is null");
        } else {
            isPlay = player.isPlaying();
            Log.d(TAG,"isPlaying isPlay: "+isPlay);
        }
        return isPlay;
    }

    @Override
    public int getBufferPercentage() {
        Log.d(TAG, "getBufferPercentage is called!!! mCurrentBufferPercentage="+mCurrentBufferPercentage);
        int percent = 0;
        if (player != null) {
            // The value is the last percent from onBufferingUpdate, or 100 after a buffering-end
            // event; it reads 0 once the player has been released.
            percent = (int) mCurrentBufferPercentage;
        }
        return percent;
    }

    private boolean isInPlaybackState() {
        // Error, idle and preparing are the only states excluded; note that stopPlayback() and
        // release() put the state back to idle, so later controls are ignored.
        return (player != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
    }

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

    private void release(boolean cleartargetstate) {
        if (player != null) {
            // reset() precedes release(); mTargetState is kept unless the caller asks to clear it.
            player.reset();
            player.release();
            player = null;
            mCurrentState = STATE_IDLE;
            if (cleartargetstate) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    /*************** SurfaceHolder.Callback Start ************************************/
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    public void surfaceCreated(SurfaceHolder holder) {
        // If the surface appears while no player exists, no display is attached and videoHold is
        // not updated.
        if (player != null) {
            player.setDisplay(holder);
            videoHold = holder;
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {}

    /*************** SurfaceHolder.Callback End ************************************/
    // 开始播放
    private void startPlay(String url) {
        Log.d(TAG, "StartPlay");
        try {
            // Checked exceptions from loading are only printed; the spinner stays up and state is
            // unchanged, so the UI shows loading until another event arrives.
            player.setDataSource(url);
            player.prepareAsync();
            player.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 初始化播放器
    private void initPlayer() {
        Log.d(TAG, "initPlayer() start");
        // The native library load and listener wiring run only when no player exists; after
        // stopPlayback() nulls it this method is not called again by this class.
        if (player == null) {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");

            player = new IjkMediaPlayer();
            // Info events drive the state machine and the buffering timer, so this listener must
            // be set before playback starts.
            player.setOnInfoListener(mOnInfoListener);
            player.setOnBufferingUpdateListener(this);
            player.setOnErrorListener(this);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_VERBOSE);

            //是否硬解，1为硬解，0为软解
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);

            //视频显示格式，将fourcc值转化为16进制就可以了
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            //丢帧
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);

            //准备完成后自动开始播放
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);

            //开启HTTP的断点续传功能
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 1);

            //跳过循环过滤,0quality,48nolopp
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

            // Forces RTSP over TCP; analyzeduration is in microseconds, so 1000000 limits stream
            // probing to one second.
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,"analyzeduration",1000000);

            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);

            //唤醒锁，保持屏幕常亮
            player.setWakeMode(cordova.getActivity(), PowerManager.SCREEN_BRIGHT_WAKE_LOCK);
            Log.i("PlayerDebug", "mediacodec------" + 0);
        }
    }

    private String mMovieName;
    /**
     * Read by getDuration(), the controller setup and the full-screen intent; set it before play()
     * for those to see it.
     */
    public void setIsLive(boolean isLive) {
        this.mIsLive = isLive;
    }

    public void setMovieName(String movieName) {
        this.mMovieName = movieName;
    }


    //以下方法是IMediaPlayer.OnPreparedListener的回调方法
    @Override
    public void onPrepared(IMediaPlayer mp) {

    }

    // 单例
    private static SimpleVideoStreamForWin instance = null;


    /**
     * 停止播放，释放资源
     */
    public void stop() {
        Log.d(TAG, "stop() called.");
        // Order matters: the player is released first, then the window view removed, then the
        // singleton cleared so the next newInstance() builds a fresh view and player.
        stopPlayback();
        removeView();
        instance = null;
        // Cancels a pending buffering retry; a retry that still runs would find player null and do
        // nothing.
        mHandler.removeCallbacks(resumePlayer);
    }

    /* release the media player in any state */
    public void stopPlayback() {
        if (player != null) {
            // Unlike release(boolean), this always clears both current and target state.
            player.stop();
            player.release();
            player = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    public void onCompletion(IMediaPlayer mp) {
        Log.d(TAG, "onCompletion() called.");
        // Finishing a stream tears down the whole window and singleton, not just the player.
        stop();
        if (mShouldAutoClose) {

        }
    }

    public boolean onError(IMediaPlayer mp, int what, int extra) {
        {
            StringBuilder sb = new StringBuilder();
            sb.append("MediaPlayer Error: ");


            Log.d(TAG, "IMediaPlayer onError what = " + what);
            // The default branch puts the raw code in parentheses, and the code is appended again
            // below, so non-standard errors show the number twice.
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
        }
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        // Hides the spinner so a failed stream does not keep showing loading.
        endLoading();
        // 返回true表示错误已处理，不会再回调OnCompletionListener
        return true;
    }

    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        Log.d("Evm_Play", "onBufferingUpdate : " + percent + "%");
        // 已缓冲百分比
        mCurrentBufferPercentage = percent;
    }



    //**************** 接收到消息的回调 S**************************
    private int mCurrentState = STATE_IDLE;
    /**
     * Only mCurrentState gates controls; mTargetState is written but not read in this class.
     */
    private int mTargetState = STATE_IDLE;
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            Log.d(TAG, "onInfo what: " + what);
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    // 视频开始播放
                    mCurrentState = STATE_PLAYING;
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    // 缓冲开始
                    startLoading();
                    // The message goes through mHandler so the 10 s retry timer is armed on the
                    // handler's thread.
                    mHandler.sendEmptyMessage(HANDLER_BUFFERING_START);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    // 缓冲结束
                    mCurrentState = STATE_PLAYING;
                    // Treated as fully buffered once buffering ends, regardless of the last
                    // reported percent.
                    mCurrentBufferPercentage = 100;
                    mHandler.sendEmptyMessage(HANDLER_BUFFERING_END);
                    Log.d(TAG,"mCurrentBufferPercentage="+mCurrentBufferPercentage);
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    // 视频旋转
                    mCurrentState = STATE_PLAYING;
                    mHandler.sendEmptyMessage(HANDLER_VIDEO_ROTATION_CHANGED);
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed.
            return false;
        }
    };

    private int mSeekWhenPrepared;  // recording the seek position while preparing

    //缓冲开始
    private static final int HANDLER_BUFFERING_START = 0;
    //缓冲结束
    private static final int HANDLER_BUFFERING_END = 1;
    //恢复视频播放
    private static final int HANDLER_RESUME_PLAYER = 2;
    //视频旋转
    private static final int HANDLER_VIDEO_ROTATION_CHANGED = 3;

    private int mCurrentHandlerMessage;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the instance; newInstance() must run on a thread with a looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stored so resumePlayer can tell whether buffering is still the latest event when its
            // timer fires.
            mCurrentHandlerMessage = msg.what;
            Log.d(TAG,"mHandler what: "+mCurrentHandlerMessage);
            switch (msg.what) {
                // 如果BUFFERING_DURATION毫秒内缓冲都没结束,重新播放
                case HANDLER_BUFFERING_START:
                    //在一定时间之后调用resumePlayer这个runnable方法
                    mHandler.postDelayed(resumePlayer, BUFFERING_DURATION);
                    break;
                case HANDLER_BUFFERING_END:
                case HANDLER_VIDEO_ROTATION_CHANGED:
                    // 缓存结束或视频已旋转
                    endLoading();
                    // removeCallbacks drops every pending copy of resumePlayer, cancelling the
                    // retry.
                    mHandler.removeCallbacks(resumePlayer);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //缓冲超时后重新播放，并再次开始计时
    private Runnable resumePlayer = new Runnable() {
        public void run() {
            Log.d(TAG, "resumePlayer() called.");
            // Example: buffering starts at t=0, no end arrives, so at t=10 s the URL is played
            // again and a new buffering-start message re-arms the check for t=20 s; a buffering
            // end in between changes mCurrentHandlerMessage and cancels it.
            if(mCurrentHandlerMessage == HANDLER_BUFFERING_START && player!=null){
                play(mVideoUrl);
                mHandler.sendEmptyMessage(HANDLER_BUFFERING_START);
            }
        }
    };

    private String mVideoUrl; // 保存视频源,在恢复画面时使用

    /**
     * 开始转圈
     */
    private void startLoading() {
        // Visibility is only changed from GONE; a spinner that is INVISIBLE stays hidden.
        if (mProgressBar.getVisibility() == View.GONE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 取消转圈
     */
    private void endLoading() {
        // Only a visible spinner is hidden; GONE frees its layout space.
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void initView(float top, float height) {
        Context mContext = cordova.getActivity();

        // 再添加一个包含进度条的View容器
        mWinView = new FrameLayout(mContext);
        mProgressBar = new ProgressBar(mContext);
        // WRAP_CONTENT with CENTER gravity keeps the spinner at its natural size in the middle of
        // the strip.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER; // 进度条居中
        mWinView.addView(mProgressBar, params);

        // 添加到当前屏幕window
        WindowManager wm = cordova.getActivity().getWindowManager();
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        // With TOP gravity, y is the distance in px from the top of the window, converted from the
        // dp value passed in.
        wmParams.gravity = Gravity.TOP;
        wmParams.y = dip2px(mContext, top);
        wmParams.height = dip2px(mContext, height);
        // Not focusable, so key input keeps going to the activity behind the strip.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        try {
            // A failed add is only logged; mWinView stays non-null, so later calls still build
            // surfaces into a view that is not shown.
            wm.addView(mWinView, wmParams);
        } catch (Exception e) {
            Log.e(TAG, "initView() 添加视图错误:" + e.getMessage());
        }
    }

    private void removeView() {
        if (mWinView != null) {
            try {
                WindowManager wm = cordova.getActivity().getWindowManager();
                // mWinView is cleared only after a successful removal, so a failed remove leaves
                // it set.
                wm.removeView(mWinView);
                mWinView = null;
            } catch (Exception e) {
                Log.e(TAG,"removeView() error: "+e.getMessage());
            }
        }
    }

    private void setMediaController() {
        mMediaController = new EvmMediaControllerUI(cordova.getActivity());
        mMediaController.setMovie(this.mMovieName);
        mMediaController.setIsLive(this.mIsLive);
        // The controller is anchored to the current SurfaceView, so it belongs after
        // createSurfaceView() has run.
        mMediaController.setAnchorView(surfaceView);
        mMediaController.setMediaPlayer(this);
        mMediaController.setOnExitListener(this);
    }

    private void resetPlayer() {
        if (player != null) {
            player.reset();
        }
    }

    private boolean mCanPause;
    private boolean mCanSeekBack;
    private boolean mCanSeekForward;

    /**
     * Initialize the surface view we want to display.
     */
    private void createSurfaceView() {
        // After stop() mWinView is null, so no surface is created and the holder callback is never
        // registered.
        if (mWinView != null) {
            if (surfaceView != null) {
                // The old surface is detached so only one video surface ever sits in the window
                // view.
                mWinView.removeView(surfaceView);
                surfaceView = null;
            }

            surfaceView = new SurfaceView(cordova.getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            surfaceView.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.d(TAG, "onTouch action:"+event.getAction());
                    // Every touch is consumed, but only the finger-up event opens the full-screen
                    // player, so one tap launches it once.
                    if (event.getAction() != MotionEvent.ACTION_UP) {
                        return true;
                    }
                    Context mContext = cordova.getActivity();
                    // 点击小窗口后全屏播放
                    Intent intent = new Intent(mContext, SimpleVideoStream.class);
                    Bundle extras = new Bundle();
                    // The extras keys mediaUrl, isLive and movie carry the current source and
                    // settings to the full-screen activity.
                    extras.putString("mediaUrl", mVideoUrl);
                    extras.putBoolean("isLive", mIsLive);
                    extras.putString("movie", mMovieName);
                    intent.putExtras(extras);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS); // 新任务启动，不显示在最近任务中
                    mContext.startActivity(intent);
                    return true;
                }
            });
            mWinView.addView(surfaceView, params);

            if (mProgressBar!=null) {
                // The surface is added after the spinner, so without this the spinner would be
                // drawn underneath the video.
                mProgressBar.bringToFront(); // 进度条放到最上层视图
            }

            videoHold = surfaceView.getHolder();
            // Registering here means surfaceCreated() attaches the player's display once the new
            // surface is ready.
            videoHold.addCallback(this);
            View mDecor = cordova.getActivity().getWindow().getDecorView();
            mDecor.bringToFront();
        }
    }
}
