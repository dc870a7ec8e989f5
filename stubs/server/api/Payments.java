/*
 * Part of the stand-in for the app's backend (see ApiServer): orders, payments and the wallet.
 * A balance is gold coins (users.user_money). The payment platform is paid in yuan, ten coins a
 * yuan (TakeCashActivity shows a balance of 1500 as 150 yuan); a gold pack's price (gold_money) is
 * in fen, as RechargeActivity sends gold_money / 100.
 * CREATE_ORDER books another user for the rent price (coins an hour) times the hours; PAY_ORDER
 * pays an announced dating (the "datings" row of that order_id) its gift's coins. Both are paid
 * from the balance (refused when it is short) or on the platform (answered with a pay string);
 * RECHARGE sells a gold pack of the config on the platform. The platform (the Alipay stand-in)
 * tells this server of each paid pay string: only then is the order paid, the dating published
 * (dating_owner_status 2) or the coins credited. APPLY_WITHDRAW cashes out the whole balance,
 * PAGED_ORDERS pages the user's bills (newest first). ACCOUNT_INFO answers the gifts
 * (OfferRewardActivity), ACCOUNT_WALLET the rent price and knock-fee choices (RentTimeActivity).
 */
package server.api;

import com.alipay.sdk.AlipayClient;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Payments extends Domain {
    /** data.status codes the pay screens tell apart (OK is paid). */
    public static final int REFUSED = 261005, PAY_ON_PLATFORM = 261007, PAID_ALREADY = 271004;
    /** data.status codes of a refused cash-out: name or account missing, too little balance. */
    public static final int WITHDRAW_PARAMS = 281001, INSUFFICIENT_FUND = 281003;
    private static final int COINS_PER_YUAN = 10;
    /** TakeCashActivity asks for more yuan than this. */
    private static final int LEAST_WITHDRAW = 100;
    private static final int BILLS_PER_PAGE = 10;
    /** order_type: booking a user, paying an announced dating, a gold pack. */
    private static final int BOOKING = 1, DATING = 2, RECHARGE = 3;
    /** pay_id, as PayCashActivity's pay_type names them. */
    private static final int PLATFORM = 1, BALANCE = 2;
    /** What the booking keeps of the meeting place and time. */
    private static final String[] PLACE = {"addr_id", "country", "city", "address", "store_name", "block",
            "meet_times", "need_time"};
    private static final Pattern TRADE_NO = Pattern.compile("out_trade_no=\"(\\d+)\"");

    @Override
    protected String[] names() {
        return new String[]{"create_order", "pay_order", "recharge", "apply_withdraw", "paged_orders",
                "account_info", "account_wallet"};
    }

    @Override
    protected void started(final Store store) {
        AlipayClient.setNotify(new AlipayClient.Notify() {
            @Override
            public void paid(String payString) {
                Matcher tradeNo = TRADE_NO.matcher(payString);
                synchronized (store) {
                    JsonObject order = tradeNo.find() ? store.table("orders").get(Integer.valueOf(tradeNo.group(1))) : null;
                    if (order != null && order.get("pay_status").getAsInt() == 0) {
                        settle(store, order, PLATFORM);
                        try {
                            store.save();
                        } catch (IOException e) {
                            throw new UncheckedIOException(e);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected String answer(String name, ApiRequest request) {
        Store store = ApiServer.store();
        JsonObject user = request.user();
        if (user == null) {
            return Reply.fail(Reply.SESSION_GONE).toString();
        }
        if (name.equals("account_info")) {
            return Reply.ok(Reply.OK, ApiServer.seed().get("gifts")).toString();
        }
        if (name.equals("account_wallet")) {
            return Reply.ok(Reply.OK, ApiServer.seed().get("rent_options")).toString();
        }
        if (name.equals("paged_orders")) {
            return Reply.ok(Reply.OK, bills(store, user, request.number("page", 1))).toString();
        }
        if (name.equals("apply_withdraw")) {
            return withdraw(store, user, request.text("real_name"), request.text("alipay_acc")).toString();
        }
        JsonObject order = new JsonObject();
        order.add("user_id", user.get("user_id"));
        if (name.equals("recharge")) {
            return recharge(store, order, request.text("money")).toString();
        }
        if (name.equals("pay_order")) {
            JsonObject dating = store.find("datings", "order_id", request.text("order_id"));
            if (dating == null) {
                return Reply.fail(REFUSED).toString();
            }
            if (number(dating, "dating_owner_status") >= Datings.OPEN) {
                return Reply.fail(PAID_ALREADY).toString();
            }
            JsonObject gift = dating.getAsJsonObject("gift");
            order.addProperty("order_type", DATING);
            order.add("dating_id", dating.get("dating_id"));
            order.addProperty("amount", gift == null ? 0 : number(gift, "gift_gold"));
            return pay(store, user, order, request.number("pay_type", -1)).toString();
        }
        // create_order: balance_pay 1 is the balance, 0 the platform.
        JsonObject other = store.table("users").get(request.number("dating_user_id", 0));
        if (other == null || other == user) {
            return Reply.fail(REFUSED).toString();
        }
        JsonObject rentPrice = other.getAsJsonObject("rent_price");
        order.addProperty("order_type", BOOKING);
        order.add("dating_user_id", other.get("user_id"));
        order.addProperty("order_tag", request.text("order_tag"));
        order.addProperty("amount", (rentPrice == null ? 0 : number(rentPrice, "id")) * request.number("need_time", 0) / 60);
        JsonObject place = new JsonObject();
        for (String key : PLACE) {
            if (request.data.has(key)) {
                place.add(key, request.data.get(key));
            }
        }
        order.add("dating", place);
        int mode = request.number("balance_pay", -1);
        return pay(store, user, order, mode == 1 ? BALANCE : mode == 0 ? PLATFORM : -1).toString();
    }

    /** Pays an order of `amount` coins from the balance, or opens it for the platform. */
    private static Reply pay(Store store, JsonObject user, JsonObject order, int payId) {
        double amount = number(order, "amount");
        if (payId == BALANCE && number(user, "user_money") >= amount) {
            settle(store, open(store, order, amount / COINS_PER_YUAN), BALANCE);
            return Reply.ok(Reply.OK, order.get("order_id"));
        }
        if (payId == PLATFORM) {
            return Reply.ok(PAY_ON_PLATFORM, payString(open(store, order, amount / COINS_PER_YUAN)));
        }
        return Reply.fail(REFUSED);
    }

    /** A gold pack bought on the platform: the pack whose price is the money asked. */
    private static Reply recharge(Store store, JsonObject order, String money) {
        for (JsonElement element : ApiServer.seed().getAsJsonArray("gold")) {
            JsonObject pack = element.getAsJsonObject();
            if (money != null && Math.abs(number(pack, "gold_money") / 100 - Double.parseDouble(money)) < 0.001) {
                order.addProperty("order_type", RECHARGE);
                order.addProperty("amount", number(pack, "gold_total") + number(pack, "gold_addtional"));
                return Reply.ok(PAY_ON_PLATFORM, payString(open(store, order, number(pack, "gold_money") / 100)));
            }
        }
        return Reply.fail(REFUSED);
    }

    /** Keeps a new unpaid order of the given yuan price. */
    private static JsonObject open(Store store, JsonObject order, double money) {
        order.addProperty("money", money);
        order.addProperty("pay_status", 0);
        order.addProperty("order_status", 0);
        order.addProperty("time_stamps", now());
        store.insert("orders", "id", 1, order).addProperty("order_id", order.get("id").getAsString());
        return order;
    }

    /** The platform's order text: the trade number that its notification gives back. */
    private static JsonPrimitive payString(JsonObject order) {
        return new JsonPrimitive(String.format(Locale.US, "out_trade_no=\"%s\"&subject=\"%s\"&total_fee=\"%.2f\"",
                order.get("order_id").getAsString(), subject(order), number(order, "money")));
    }

    private static String subject(JsonObject order) {
        int type = order.get("order_type").getAsInt();
        return type == BOOKING ? "预约约会" : type == DATING ? "发布约会" : "充值";
    }

    /** The order is paid: the balance, the dating and the bill follow. */
    private static void settle(Store store, JsonObject order, int payId) {
        JsonObject payer = store.table("users").get(order.get("user_id").getAsInt());
        double amount = number(order, "amount");
        int type = order.get("order_type").getAsInt();
        order.addProperty("pay_status", 1);
        order.addProperty("order_status", 1);
        order.addProperty("pay_id", payId);
        order.addProperty("pay_name", payId == BALANCE ? "余额" : "支付宝");
        String note = String.format(Locale.US, "支付宝支付¥%.2f", number(order, "money"));
        if (type == RECHARGE) {
            payer.addProperty("user_money", number(payer, "user_money") + amount);
            note = "+" + coins(amount) + "金币";
        } else if (payId == BALANCE) {
            payer.addProperty("user_money", number(payer, "user_money") - amount);
            note = "-" + coins(amount) + "金币";
        }
        JsonObject other = null;
        if (type == BOOKING) {
            other = store.table("users").get(order.get("dating_user_id").getAsInt());
        } else if (type == DATING) {
            JsonObject dating = store.table("datings").get(order.get("dating_id").getAsInt());
            dating.addProperty("dating_owner_status", Datings.OPEN);
            dating.addProperty("time_stamps_pay", String.valueOf(now()));
        }
        bill(store, payer, other, subject(order), note);
    }

    private static Reply withdraw(Store store, JsonObject user, String name, String account) {
        if (name == null || name.trim().isEmpty() || account == null || account.trim().isEmpty()) {
            return Reply.fail(WITHDRAW_PARAMS);
        }
        double coins = number(user, "user_money");
        if (coins / COINS_PER_YUAN <= LEAST_WITHDRAW) {
            return Reply.fail(INSUFFICIENT_FUND);
        }
        JsonObject withdrawal = new JsonObject();
        withdrawal.add("user_id", user.get("user_id"));
        withdrawal.addProperty("real_name", name.trim());
        withdrawal.addProperty("alipay_acc", account.trim());
        withdrawal.addProperty("amount", coins);
        withdrawal.addProperty("money", coins / COINS_PER_YUAN);
        withdrawal.addProperty("time_stamps", now());
        store.insert("withdrawals", "id", 1, withdrawal);
        user.addProperty("user_money", 0);
        bill(store, user, null, "提现", "-" + coins(coins) + "金币");
        return Reply.ok(Reply.OK, null);
    }

    /** A line of the user's bills; the other party's name and avatar when there is one. */
    private static void bill(Store store, JsonObject user, JsonObject other, String subject, String note) {
        JsonObject bill = new JsonObject();
        bill.add("user_id", user.get("user_id"));
        bill.addProperty("time_stamps", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        bill.addProperty("nick_name", other == null || !other.has("nick_name") ? "" : other.get("nick_name").getAsString());
        bill.addProperty("avatar", other == null || !other.has("avatar") ? "" : other.get("avatar").getAsString());
        bill.addProperty("subject", subject);
        bill.addProperty("note", note);
        store.insert("bills", "id", 1, bill);
    }

    private static JsonArray bills(Store store, JsonObject user, int page) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject bill : store.table("bills").values()) {
            if (bill.get("user_id").equals(user.get("user_id"))) {
                mine.add(0, bill);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject bill : slice(mine, page, BILLS_PER_PAGE)) {
            out.add(bill);
        }
        return out;
    }

    /** A number of a row, 0 when absent: numbers and numeric strings alike. */
    private static double number(JsonObject row, String key) {
        String value = ApiRequest.text(row, key);
        return value == null ? 0 : Double.parseDouble(value);
    }

    /** Coins as the bills show them: 75 rather than 75.0. */
    private static String coins(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.valueOf(amount);
    }
}
