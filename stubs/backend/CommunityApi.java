/*
 * Part of the backend stand-in (see BackendServer): the community's posts and their methods.
 */
package backend;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommunityApi {

    /** The posts, seeded from "posts", newest last. */
    public static List<Map<String, Object>> posts;

    static void register(BackendServer server) {
        posts = server.seedList("posts");
        server.methods.put("community.publish", CommunityApi::publish);
    }

    /** A new post of the caller with the text and the uploaded images (kept as files). */
    private static Object publish(BackendServer.Request request) throws BackendServer.ApiError {
        Map<String, Object> user = request.user();
        if (request.param("text").trim().isEmpty() && request.files.isEmpty()) {
            throw new BackendServer.ApiError(1, "请输入内容或添加图片");
        }
        List<String> images = new ArrayList<>();
        try {
            for (byte[] file : request.files) {
                File saved = File.createTempFile("post", ".jpg");
                Files.write(saved.toPath(), file);
                images.add(saved.getAbsolutePath());
            }
        } catch (IOException e) {
            throw new BackendServer.ApiError(500, "图片保存失败");
        }
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("id", request.server.newId());
        post.put("uid", user.get("uid"));
        post.put("classify_id", request.param("classify_id"));
        post.put("content", request.param("text"));
        post.put("nickname", user.get("nickname"));
        post.put("user_img", user.get("user_img"));
        post.put("images", images);
        post.put("comment", 0.0);
        post.put("praise", 0.0);
        post.put("share_url", "");
        posts.add(post);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", post.get("id"));
        return data;
    }
}
