/*
 * Stand-in for the backend's favorites methods: the caller's favorite goods, ten a page, and
 * cancelling favorites by goods ids. State: the seed's "favorites", one {uid, goods_ids} a user.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FavoriteApi {

    static void register(BackendServer server) {
        server.methods.put("shop.favoriteList", request -> {
            List<String> ids = favorites(server, request);
            int page;
            try {
                page = Integer.parseInt(request.param("page"));
            } catch (NumberFormatException e) {
                page = 0;
            }
            if (page < 1) {
                throw new BackendServer.ApiError(1, "页码错误");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : ids.subList(Math.min((page - 1) * 10, ids.size()), Math.min(page * 10, ids.size()))) {
                for (Map<String, Object> goods : server.seedList("goods")) {
                    if (id.equals(goods.get("id"))) {
                        list.add(goods);
                    }
                }
            }
            Map<String, Object> data = new HashMap<>();
            data.put("list", list);
            return data;
        });
        server.methods.put("shop.cancelFavorite", request -> {
            List<String> ids = favorites(server, request);
            List<String> cancel = Arrays.asList(request.param("goods_ids").split(","));
            if (!ids.containsAll(cancel)) {
                throw new BackendServer.ApiError(1, "不是您收藏的商品");
            }
            ids.removeAll(cancel);
            return new HashMap<String, Object>();
        });
    }

    /** The caller's favorite goods ids, newest state. */
    @SuppressWarnings("unchecked")
    private static List<String> favorites(BackendServer server, BackendServer.Request request)
            throws BackendServer.ApiError {
        Object uid = request.user().get("uid");
        for (Map<String, Object> record : server.seedList("favorites")) {
            if (uid.equals(record.get("uid"))) {
                return (List<String>) record.get("goods_ids");
            }
        }
        return new ArrayList<>();
    }
}
