/*
 * Stand-in for the backend's wallet methods: the user's balance, share and withdraw records, SMS
 * codes for withdrawal (no SMS: logged, and kept on the user as "sms_task" and "sms_code") and
 * withdraw accounts. In memory, per user, seeded from seed.json's "wallet".
 */
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class WalletApi {

    @SuppressWarnings("unchecked")
    static void register(BackendServer server) {
        Map<String, Map<String, Object>> wallets = (Map<String, Map<String, Object>>) server.seed.get("wallet");
        server.methods.put("shop.shareCash", r -> pick(wallet(wallets, r), "balance", "frozen", "total"));
        server.methods.put("shop.getShareRecord", r -> page(wallet(wallets, r), "share", r));
        server.methods.put("shop.getCashList", r -> page(wallet(wallets, r), "cash", r));
        server.methods.put("shop.cashAccount", r -> {
            Map<String, Object> wallet = wallet(wallets, r);
            Map<String, Object> account = account(wallet, (String) wallet.get("current"));
            return account == null ? new LinkedHashMap<>() : pick(account, "account_id", "account", "bank", "type");
        });
        server.methods.put("shop.shareAccountList", r -> map("list", wallet(wallets, r).get("accounts")));
        server.methods.put("shop.addShareAccount", r -> {
            Map<String, Object> wallet = wallet(wallets, r);
            String type = r.param("type");
            if (r.param("account").isEmpty() || !type.equals("1") && !type.equals("3") || type.equals("3")
                    && (r.param("name").isEmpty() || r.param("bank").isEmpty() || r.param("subbranch").isEmpty())) {
                throw new BackendServer.ApiError(1, "账号信息不完整");
            }
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("account_id", server.newId());
            for (String key : new String[]{"account", "bank", "type", "name", "subbranch"}) {
                account.put(key, r.param(key));
            }
            ((List<Object>) wallet.get("accounts")).add(account);
            wallet.put("current", account.get("account_id"));
            return map("account_id", account.get("account_id"));
        });
        server.methods.put("user.sendSmsCode", r -> {
            Map<String, Object> user = r.user();
            String code = String.format("%06d", new Random().nextInt(1000000));
            user.put("sms_task", server.newId());
            user.put("sms_code", code);
            System.out.println("backend: sms code " + code + " for user " + user.get("uid") + ", " + r.param("task"));
            return map("task_id", user.get("sms_task"));
        });
        server.methods.put("shop.temptedToCash", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> wallet = wallet(wallets, r);
            if (!r.param("task_id").equals(user.get("sms_task")) || !r.param("code").equals(user.get("sms_code"))) {
                throw new BackendServer.ApiError(2, "验证码错误");
            }
            double money, balance = Double.parseDouble((String) wallet.get("balance"));
            try {
                money = Double.parseDouble(r.param("money"));
            } catch (NumberFormatException e) {
                money = 0;
            }
            if (money <= 0 || money > balance) {
                throw new BackendServer.ApiError(3, "提现金额超出可提现余额");
            }
            if (account(wallet, r.param("account_id")) == null) {
                throw new BackendServer.ApiError(4, "提现账号不存在");
            }
            user.remove("sms_code");
            wallet.put("balance", String.format("%.2f", balance - money));
            wallet.put("current", r.param("account_id"));
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("status", "0");
            record.put("money", String.format("%.2f", money));
            record.put("date", LocalDate.now().toString());
            record.put("phone", user.get("phone"));
            ((List<Object>) wallet.get("cash")).add(0, record);
            return new LinkedHashMap<>();
        });
    }

    /** The caller's wallet; an empty one for a user the seed has none for. */
    private static Map<String, Object> wallet(Map<String, Map<String, Object>> wallets, BackendServer.Request r)
            throws BackendServer.ApiError {
        return wallets.computeIfAbsent((String) r.user().get("uid"), uid -> {
            Map<String, Object> wallet = new LinkedHashMap<>();
            for (String key : new String[]{"balance", "frozen", "total"}) {
                wallet.put(key, "0.00");
            }
            for (String key : new String[]{"share", "cash", "accounts"}) {
                wallet.put(key, new ArrayList<>());
            }
            return wallet;
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> account(Map<String, Object> wallet, String id) {
        for (Map<String, Object> account : (List<Map<String, Object>>) wallet.get("accounts")) {
            if (account.get("account_id").equals(id)) {
                return account;
            }
        }
        return null;
    }

    /** Page "page" (from 1, 10 a page) of the wallet's list under key, as {"list": [...]}. */
    private static Map<String, Object> page(Map<String, Object> wallet, String key, BackendServer.Request r) {
        List<?> all = (List<?>) wallet.get(key);
        int page;
        try {
            page = Math.max(1, Integer.parseInt(r.param("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        return map("list", all.subList(Math.min(all.size(), page * 10 - 10), Math.min(all.size(), page * 10)));
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(key, value);
        return data;
    }

    /** The given keys of source. */
    private static Map<String, Object> pick(Map<String, Object> source, String... keys) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : keys) {
            data.put(key, source.get(key));
        }
        return data;
    }
}
