/*
 * Shows one asset video at a time over the game's content through a single shared instance.
 * playVideo posts play to the UI thread; play first tears down any earlier video, then adds a
 * full-screen SurfaceView to the activity and prepares a MediaPlayer synchronously from the
 * asset's file descriptor. The player is given the surface only when the surface callback reports
 * it created, and loses it when the surface is destroyed. Completion, a player error and a failed
 * load all end in onVideoFinish, which releases the player, removes the view and leaves both
 * fields null, so videoViewIsNull reports whether a video is up.
 */
package com.zensatra.dnd;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * Plays a video from the app's assets full-screen over the game. SetActivity must run before
 * playVideo.
 */
public class PlayVideo implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, SurfaceHolder.Callback {
	private static PlayVideo instance = null;
	private static dnd activity = null;

	private SurfaceView videoView = null;
	private MediaPlayer player = null;

	public static PlayVideo shareInstance() {
		if (instance == null) {
			instance = new PlayVideo();
		}
		return instance;
	}

	public static void SetActivity(dnd act) {
		activity = act;
	}

	/**
	 * Posted to the UI thread. A video that can't be loaded, such as a missing asset, ends at once.
	 */
	public static void playVideo(final String assetPath) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				shareInstance().play(assetPath);
			}
		});
	}

	private void play(String assetPath) {
		// Clearing first means a second request replaces the running video instead of stacking a
		// second view and player on the content.
		onVideoFinish();
		videoView = new SurfaceView(activity);
		videoView.getHolder().addCallback(this);
		activity.addContentView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		player = new MediaPlayer();
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try {
			AssetFileDescriptor afd = activity.getAssets().openFd(assetPath);
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.prepare();
			player.start();
		} catch (Exception e) {
			Log.i("DND2_ACTIVITY", "playVideo " + assetPath + " failed: " + e);
			onVideoFinish();
		}
	}

	public boolean videoViewIsNull() {
		return videoView == null;
	}

	/**
	 * Stops the video and removes its view.
	 */
	public void onVideoFinish() {
		if (player != null) {
			player.release();
			player = null;
		}
		if (videoView != null) {
			((ViewGroup) videoView.getParent()).removeView(videoView);
			videoView = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		onVideoFinish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		onVideoFinish();
		// Returning true marks the error as handled, so the completion listener is not called for
		// it as well.
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (player != null) {
			player.setDisplay(null);
		}
	}
}
