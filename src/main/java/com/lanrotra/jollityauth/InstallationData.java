package com.lanrotra.jollityauth;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The id of this installation, sent to the auth page as App_UUID.
 */
public class InstallationData {
	private static final String INSTALLATION = "INSTALLATION";

	/**
	 * Made at random on the first call and kept in the files folder, so every later call, also
	 * after a restart, returns the same id until the app's data is cleared.
	 */
	public static synchronized String getInstallationId(Context context) {
		File installation = new File(context.getFilesDir(), INSTALLATION);
		try {
			if (!installation.exists()) {
				FileOutputStream out = new FileOutputStream(installation);
				out.write(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			RandomAccessFile in = new RandomAccessFile(installation, "r");
			byte[] bytes = new byte[(int) in.length()];
			in.readFully(bytes);
			in.close();
			return new String(bytes, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
