/*
 * Part of the backend stand-in (see BackendServer): the community's posts and their methods
 * (publish; comments 10 a page newest first, counts, one praise per user, comment).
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
        server.methods.put("community.commentList", request -> {
            List<Object> comments = list(post(request), "comments");
            int from;
            try {
                from = Math.min(comments.size(), (Integer.parseInt(request.param("page")) - 1) * 10);
            } catch (NumberFormatException e) {
                throw new BackendServer.ApiError(1, "参数错误");
            }
            return Map.of("comment", comments.subList(Math.max(0, from), Math.min(comments.size(), from + 10)));
        });
        server.methods.put("community.commentCount", request -> Map.of("count", list(post(request), "comments").size()));
        server.methods.put("community.praiseCount", request -> Map.of("count", list(post(request), "praised_by").size()));
        server.methods.put("community.praise", request -> {
            Object uid = request.user().get("uid");
            Map<String, Object> post = post(request);
            List<Object> praisedBy = list(post, "praised_by");
            praisedBy.remove(uid);
            if (request.param("praise").equals("1")) {
                praisedBy.add(uid);
            }
            post.put("praise", (double) praisedBy.size());
            return Map.of("count", praisedBy.size());
        });
        server.methods.put("community.comment", request -> {
            Map<String, Object> user = request.user();
            Map<String, Object> post = post(request);
            if (request.param("text").trim().isEmpty()) {
                throw new BackendServer.ApiError(1, "评论内容不能为空");
            }
            Map<String, Object> comment = new LinkedHashMap<>();
            for (String key : new String[]{"uid", "nickname", "user_img"}) {
                comment.put(key, user.get(key));
            }
            comment.put("ut", String.valueOf(System.currentTimeMillis()));
            comment.put("body", request.param("text"));
            List<Object> comments = list(post, "comments");
            comments.add(0, comment);
            post.put("comment", (double) comments.size());
            return Map.of("id", server.newId());
        });
    }

    /** The post named by community_id; refused when there is none. */
    private static Map<String, Object> post(BackendServer.Request request) throws BackendServer.ApiError {
        for (Map<String, Object> post : posts) {
            if (post.get("id").equals(request.param("community_id"))) {
                return post;
            }
        }
        throw new BackendServer.ApiError(1, "帖子不存在");
    }

    /** A post's list under key: "comments" newest first, "praised_by" the uids that praised it. */
    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> post, String key) {
        return (List<Object>) post.computeIfAbsent(key, k -> new ArrayList<>());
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
