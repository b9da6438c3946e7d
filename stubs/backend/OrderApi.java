/*
 * Part of the backend stand-in: the order methods. User orders live in the seed's "orders" (items
 * are seed "goods" ids with quantities) and change state as the app cancels, confirms, deletes,
 * comments on or makes them. Paying is billing: pay.getOrderInfo hands out the pay info and never
 * marks an order paid.
 */
package backend;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OrderApi {

    static void register(BackendServer server) {
        List<Map<String, Object>> orders = server.seedList("orders");
        Map<String, Map<String, Object>> goods = new HashMap<>();
        for (Map<String, Object> item : server.seedList("goods")) {
            goods.put((String) item.get("id"), item);
        }
        server.methods.put("shop.orderDetail", request -> detail(goods, find(orders, request)));
        server.methods.put("shop.previewOrder", request -> {
            request.user();
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("items", items(goods, request.param("sub_goods_ids")));
            order.put("post_fee", "0.00");
            order.put("discount", "0.00");
            return detail(goods, order);
        });
        server.methods.put("shop.makeOrder", request -> {
            Map<String, Object> user = request.user();
            Map<String, Double> items = items(goods, request.param("sub_goods_ids"));
            if (request.param("id").isEmpty()) {
                throw new BackendServer.ApiError(2, "请选择收货地址");
            }
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("order_id", server.newId());
            order.put("uid", user.get("uid"));
            order.put("trade_state", 1.0);
            order.put("items", items);
            order.put("post_fee", "0.00");
            order.put("discount", "0.00");
            order.put("consignee", user.get("nickname"));
            order.put("phone", user.get("phone"));
            order.put("address", "收货地址 " + request.param("id"));
            order.put("store_name", "城市微配总店");
            order.put("custom_url", "");
            order.put("express_url", "");
            orders.add(order);
            return reply(order);
        });
        server.methods.put("shop.editOrder", request -> {
            Map<String, Object> order = find(orders, request);
            int state = ((Number) order.get("trade_state")).intValue();
            String type = request.param("type");
            if ("cancel".equals(type) && state == 1) {
                order.put("trade_state", 8.0);
            } else if ("affirm".equals(type) && state == 3) {
                order.put("trade_state", 4.0);
            } else if ("del".equals(type) && (state == 4 || state == 7 || state == 8)) {
                orders.remove(order);
            } else {
                throw new BackendServer.ApiError(2, "订单当前状态不能进行该操作");
            }
            return reply(order);
        });
        server.methods.put("shop.batchComment", request -> {
            Map<String, Object> order = find(orders, request);
            List<?> comments = new Gson().fromJson(request.param("detail"), List.class);
            if (((Number) order.get("trade_state")).intValue() != 4) {
                throw new BackendServer.ApiError(2, "订单当前状态不能评价");
            }
            for (Object comment : comments == null || comments.isEmpty() ? List.of(Map.of()) : comments) {
                Object content = ((Map<?, ?>) comment).get("content");
                if (content == null || content.toString().trim().isEmpty()) {
                    throw new BackendServer.ApiError(2, "请填写评价内容");
                }
            }
            order.put("comments", comments);
            order.put("trade_state", 7.0);
            return reply(order);
        });
        server.methods.put("pay.getOrderInfo", request -> {
            Map<String, Object> order = find(orders, request);
            if (((Number) order.get("trade_state")).intValue() != 1) {
                throw new BackendServer.ApiError(2, "订单不是待付款状态");
            }
            Map<String, Object> detail = detail(goods, order);
            String total = new BigDecimal((String) detail.get("money")).add(new BigDecimal((String) order.get("post_fee")))
                    .toPlainString();
            Map<String, Object> data = reply(order);
            data.put("money", total);
            data.put("pay_info", "order_id=" + order.get("order_id") + "&total_fee=" + total);
            return data;
        });
    }

    /** The caller's order named by order_id. */
    private static Map<String, Object> find(List<Map<String, Object>> orders, BackendServer.Request request)
            throws BackendServer.ApiError {
        Object uid = request.user().get("uid");
        for (Map<String, Object> order : orders) {
            if (uid.equals(order.get("uid")) && request.param("order_id").equals(order.get("order_id"))) {
                return order;
            }
        }
        throw new BackendServer.ApiError(3, "订单不存在");
    }

    /** Goods ids to quantities, from "1,2,2". */
    private static Map<String, Double> items(Map<String, Map<String, Object>> goods, String ids)
            throws BackendServer.ApiError {
        Map<String, Double> items = new LinkedHashMap<>();
        for (String id : ids.split(",")) {
            if (!goods.containsKey(id.trim())) {
                throw new BackendServer.ApiError(2, "请选择商品");
            }
            items.merge(id.trim(), 1.0, Double::sum);
        }
        return items;
    }

    /** The order with its goods rows and money: the goods' sum less the discount. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> detail(Map<String, Map<String, Object>> goods, Map<String, Object> order) {
        Map<String, Object> data = new LinkedHashMap<>(order);
        List<Map<String, Object>> rows = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (Map.Entry<String, Object> item : ((Map<String, Object>) order.get("items")).entrySet()) {
            Map<String, Object> goodsItem = goods.get(item.getKey());
            double quantity = ((Number) item.getValue()).doubleValue();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("sub_goods_id", item.getKey());
            row.put("sub_goods_img", goodsItem.get("img"));
            row.put("sub_goods_name", goodsItem.get("name"));
            row.put("sub_goods_attr", goodsItem.get("attr"));
            row.put("sub_goods_price", goodsItem.get("price"));
            row.put("quantity", quantity);
            rows.add(row);
            sum = sum.add(new BigDecimal((String) goodsItem.get("price")).multiply(BigDecimal.valueOf((long) quantity)));
        }
        data.put("money", sum.subtract(new BigDecimal((String) order.get("discount"))).setScale(2).toPlainString());
        data.put("order_detail", rows);
        return data;
    }

    private static Map<String, Object> reply(Map<String, Object> order) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_id", order.get("order_id"));
        return data;
    }
}
