/*
 * Sends a post and its photos as one multipart/form-data request on a worker thread. Every text
 * parameter goes first as its own part. Each photo follows as a JPEG file part, and a closing
 * boundary ends the body. The JSON reply is parsed into a map. Exactly one message goes to the
 * page's handler per run: what 1 with the success text when code is 0, otherwise what 0 with the
 * server's msg or a network error text.
 */
package com.cydelix.ui.community;

import android.graphics.Bitmap;

import com.cydelix.app.ApiUrls;
import com.cydelix.utils.StringUtils;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Uploads the post's params and photos (as JPEG) in one multipart request off the UI thread and
 * hands the reply to the page's PublishHandler.
 */
class PublishTask implements Runnable {

	private static final String BOUNDARY = "----PublishBoundary7d8a";

	final PublishPage publishPage;
	final List<Bitmap> photos;
	final Map<String, String> params;
	final String url;

	PublishTask(PublishPage publishPage, List<Bitmap> photos) {
		this.publishPage = publishPage;
		this.photos = photos;
		// The parameters are taken from the page once, here on the constructing thread, so later
		// edits on the page don't reach this request.
		this.params = publishPage.buildPublishParams();
		this.url = ApiUrls.getUrl(publishPage.getActivity(), "/api/?method=community.publish");
	}

	@Override
	public void run() {
		// This stays 0 on every path except a code-0 reply, so the handler closes the page only
		// after a confirmed publish.
		int what = 0;
		String message;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Each parameter becomes a part headed by the boundary line and its name, and the
				// value is written raw in UTF-8.
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
			}
			for (int i = 0; i < photos.size(); i++) {
				ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
				// Each bitmap is compressed at quality 80 into memory first, so the full JPEG is
				// ready before its part header is written.
				photos.get(i).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
				// Parts are named by index: three photos give image0, image1 and image2, with
				// matching file names.
				out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"image" + i
						+ "\"; filename=\"image" + i + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n");
				jpeg.writeTo(out);
				out.writeBytes("\r\n");
			}
			// The boundary followed by "--" marks the end of the multipart body.
			out.writeBytes("--" + BOUNDARY + "--\r\n");
			out.close();
			Map<?, ?> reply = new Gson().fromJson(new InputStreamReader(conn.getInputStream(), "UTF-8"), Map.class);
			conn.disconnect();
			// A reply code of 0 counts as success. Any other code shows the reply's msg field as
			// text.
			if (StringUtils.toInt(reply.get("code")) == 0) {
				what = 1;
				message = "发布成功";
			} else {
				message = String.valueOf(reply.get("msg"));
			}
		} catch (Exception e) {
			// Any failure lands here, including connection, upload and JSON parsing errors, and
			// what stays 0.
			message = "网络错误，请稍后再试";
		}
		publishPage.handler.obtainMessage(what, message).sendToTarget();
	}
}
