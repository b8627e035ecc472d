/*
 * Starts a local HTTP server, points crash uploads at it with a native request, and checks the
 * form fields that sendErrorToGMServer posts, including that the error field is the crash file
 * passed through CryptionUtil.encrypt64.
 */
package com.zensatra.dnd.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Build;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;
import com.zensatra.dnd.GameTestBase;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class CrashUploadTest extends GameTestBase {

	@Test
	public void crashFileIsPostedEncodedToTheCollectionAddress() throws Exception {
		Map<String, String> form = new HashMap<>();
		// Port 0 lets the system pick a free port, which the request URL reads back from
		// getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/error/androidcollect.action", exchange -> {
			// The body is parsed as a URL-encoded form: pairs split on &, each split only at its
			// first = so the value keeps any later ones, then decoded.
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			call(10005, "http://127.0.0.1:" + server.getAddress().getPort() + "/error/androidcollect.action");
			File crash = new File(game.getFilesDir(), "crash.dmp");
			Files.write(crash.toPath(), "native crash".getBytes(StandardCharsets.UTF_8));
			// The form is checked right after this call with no waiting, so the upload has
			// finished by the time the call returns.
			ErrorHelper.sendErrorToGMServer(crash.getPath(), "uuid-1");

			assertEquals("Android", form.get("sys_name"));
			assertEquals("uuid-1", form.get("sys_uuid"));
			assertEquals(Build.VERSION.RELEASE, form.get("sys_version"));
			assertEquals(Build.MODEL, form.get("dev"));
			// 12 bytes encrypt to two 8-byte cipher blocks, sent as Base64.
			assertEquals(16, Base64.decode(form.get("error"), Base64.DEFAULT).length);
			assertEquals(form.get("error"), new String(CryptionUtil.encrypt64("native crash".getBytes(StandardCharsets.UTF_8), "ENCRYPTION_KEY_PLACEHOLDER")));

			// A crash path that does not exist fails with an IOException.
			assertThrows(IOException.class, () -> ErrorHelper.sendErrorToGMServer(new File(game.getFilesDir(), "none.dmp").getPath(), "uuid-1"));
		} finally {
			server.stop(0);
		}
	}
}
