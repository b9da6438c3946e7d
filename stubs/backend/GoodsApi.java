/*
 * Stand-in for the app's backend goods methods: shop.goodsDetail answers the seed goods.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoodsApi {

    static void register(BackendServer server) {
        server.methods.put("shop.goodsDetail", request -> {
            for (Map<String, Object> goods : server.seedList("goods")) {
                if (request.param("goods_id").equals(goods.get("id"))) {
                    return new LinkedHashMap<>(goods);
                }
            }
            throw new BackendServer.ApiError(1, "商品不存在");
        });
    }
}
