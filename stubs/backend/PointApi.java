/*
 * Stand-in for the app's backend, points: history with the total and today's sign-in
 * (user.getPointDetail), sign-in once a day and the share reward (user.getPoint), the rules page
 * (user.getPointRule). Records: the seed's "point_records", newest first.
 */
package backend;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class PointApi {

    static void register(BackendServer server) {
        List<Map<String, Object>> records = server.seedList("point_records");
        server.methods.put("user.getPointDetail", request -> {
            List<Map<String, Object>> mine = mine(records, request.user());
            String page = request.param("page");
            if (!page.matches("[1-9][0-9]{0,5}")) {
                throw new BackendServer.ApiError(1, "参数错误");
            }
            int from = Math.min(mine.size(), (Integer.parseInt(page) - 1) * 10);
            Map<String, Object> data = total(mine);
            data.put("sign_in", signedToday(mine) ? 1 : 0);
            data.put("list", mine.subList(from, Math.min(mine.size(), from + 10)));
            return data;
        });
        server.methods.put("user.getPoint", request -> {
            Map<String, Object> user = request.user();
            String type = request.param("type");
            boolean signIn = type.equals("sign_in");
            if (!signIn && !type.equals("share")) {
                throw new BackendServer.ApiError(1, "参数错误");
            }
            if (signIn && signedToday(mine(records, user))) {
                throw new BackendServer.ApiError(2, "今天已经签到过了");
            }
            records.add(0, new LinkedHashMap<>(Map.of("id", server.newId(), "uid", user.get("uid"), "type", type,
                    "point", signIn ? "5" : "10", "remark", signIn ? "每日签到" : "分享奖励",
                    "rt", String.valueOf(System.currentTimeMillis()))));
            return total(mine(records, user));
        });
        server.methods.put("user.getPointRule", request -> new BackendServer.Page("<html><head><meta charset=\"utf-8\">"
                + "</head><body><h3>积分说明</h3><p>每日签到得5分，每天一次。</p><p>每次分享得10分。</p></body></html>"));
    }

    private static List<Map<String, Object>> mine(List<Map<String, Object>> records, Map<String, Object> user) {
        return records.stream().filter(r -> user.get("uid").equals(r.get("uid"))).collect(Collectors.toList());
    }

    private static Map<String, Object> total(List<Map<String, Object>> mine) {
        Map<String, Object> data = new HashMap<>();
        data.put("point", mine.stream().mapToInt(r -> Integer.parseInt((String) r.get("point"))).sum());
        return data;
    }

    private static boolean signedToday(List<Map<String, Object>> mine) {
        return mine.stream().anyMatch(r -> "sign_in".equals(r.get("type")) && LocalDate.now().equals(Instant
                .ofEpochMilli(Long.parseLong((String) r.get("rt"))).atZone(ZoneId.systemDefault()).toLocalDate()));
    }
}
