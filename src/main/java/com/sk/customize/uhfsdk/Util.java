package com.sk.customize.uhfsdk;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseIntArray;

/**
 * Prompt sounds of the reader screens. Sound 1 is the beep played for each read.
 */
public class Util {
	private static SoundPool soundPool;
	private static SparseIntArray soundIds = new SparseIntArray();

	public static void initSoundPool(Context context) {
		if (soundPool == null) {
			if (Build.VERSION.SDK_INT >= 21) {
				AudioAttributes attrs = new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
						.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
						.build();
				// With one stream, only one sound plays at a time.
				soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(attrs).build();
			} else {
				soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			}
			// Ids belong to one pool, so a new pool starts with none.
			soundIds.clear();
		}
		if (soundIds.indexOfKey(1) < 0) {
			// The beep is loaded once from the application context; later calls skip it.
			soundIds.put(1, soundPool.load(context.getApplicationContext(), R.raw.beep, 1));
		}
	}

	/**
	 * @param sound the sound (1: beep)
	 * @param loop  0 to play once, -1 for ever, n for n more times
	 */
	public static void play(int sound, int loop) {
		// Nothing plays before initSoundPool or for a sound that was never loaded.
		if (soundPool == null || soundIds.indexOfKey(sound) < 0) {
			return;
		}
		// Full volume on both channels, priority 1, normal rate.
		soundPool.play(soundIds.get(sound), 1f, 1f, 1, loop, 1f);
	}
}
