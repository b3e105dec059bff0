/*
 * A Cordova plugin that routes page calls by action name. playVideo copies the URL and options
 * into intent extras, starts the full-screen SimpleVideoStream for a result and keeps the
 * callback, which onActivityResult answers later. The window actions run on the UI thread against
 * one SimpleVideoStreamForWin held in winVideo and answer success as soon as that work is done.
 * Any other action returns false.
 */
package com.norrebex.plugins.streamingmedia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Cordova 插件入口（feature "StreamingMedia"）：全屏播放 playVideo，窗口播放 playWinVideo /
 * pauseWinVideo / resumeWinVideo / stopWinVideo。
 */
public class StreamingMedia extends CordovaPlugin {

    /**
     * onActivityResult does not check this code, so any result delivered to the plugin answers the
     * pending call.
     */
    private static final int ACTIVITY_CODE_PLAY_MEDIA = 7;

    /**
     * Only the latest playVideo callback is kept; it is cleared once answered.
     */
    private CallbackContext callbackContext;
    private SimpleVideoStreamForWin winVideo;

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // optString gives "" when the URL is missing, and optJSONObject gives null when there is
        // no options object, so opts is never null below.
        final String url = args.optString(0);
        JSONObject options = args.optJSONObject(1);
        final JSONObject opts = options != null ? options : new JSONObject();
        if ("playVideo".equals(action)) {
            this.callbackContext = callbackContext;
            Bundle extras = new Bundle();
            extras.putString("mediaUrl", url);
            extras.putBoolean("shouldAutoClose", opts.optBoolean("shouldAutoClose"));
            extras.putBoolean("isLive", opts.optBoolean("isLive"));
            extras.putString("movie", opts.optString("movie", null));
            Intent intent = new Intent(cordova.getActivity(), SimpleVideoStream.class);
            intent.putExtras(extras);
            cordova.startActivityForResult(this, intent, ACTIVITY_CODE_PLAY_MEDIA);
            return true;
        }
        // false tells Cordova that the action is not handled.
        if (!Arrays.asList("playWinVideo", "pauseWinVideo", "resumeWinVideo", "stopWinVideo").contains(action)) {
            return false;
        }
        // The window's views must be built on the UI thread, so the work is posted there and
        // execute returns true without waiting for it.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("playWinVideo".equals(action)) {
                    // Each playWinVideo replaces the held window; top and height default to 0 when
                    // absent.
                    winVideo = SimpleVideoStreamForWin.newInstance(cordova,
                            (float) opts.optDouble("top", 0), (float) opts.optDouble("height", 0));
                    winVideo.setIsLive(opts.optBoolean("isLive"));
                    winVideo.setMovieName(opts.optString("movie", null));
                    winVideo.play(url);
                } else if (winVideo != null && "pauseWinVideo".equals(action)) {
                    winVideo.pause();
                } else if (winVideo != null && "resumeWinVideo".equals(action)) {
                    winVideo.resume();
                } else if (winVideo != null && "stopWinVideo".equals(action)) {
                    winVideo.stop();
                    winVideo = null;
                }
                callbackContext.success();
            }
        });
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // No pending playVideo call, so there is no one to answer.
        if (callbackContext == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            callbackContext.success();
        } else {
            // The error text comes from the result's "message" extra, for example "MediaPlayer
            // Error: Unknown (1) 0", or null when no intent came back.
            callbackContext.error(intent == null ? null : intent.getStringExtra("message"));
        }
        // Cleared so a later result cannot answer the same call twice.
        callbackContext = null;
    }
}
