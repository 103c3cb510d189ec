// Replacement of the courier backend (which can't be had here): the HTTP server answering SenderApi.
package com.dallafen.sender.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The replacement of the courier backend: every SenderApi endpoint under /sender/ on
 * 127.0.0.1:8765, uploaded files under /files/. Answers are always HTTP 200 with JSON whose msg is
 * "success" or "error" (then describe holds the text shown), every value a string.
 * State lives in memory (ServerState), seeded from seed.json; SMS are printed, not sent.
 */
public class StubServer {

    public static final int PORT = 8765;
    private static final String SUCCESS = "success";
    private static final String ERROR = "error";
    /** JVM-wide: stops the running server, whichever class loader started it. */
    private static final String STOP_KEY = "com.dallafen.sender.stubserver.stop";

    /** Response keys of each model, as "jsonKey" or "jsonKey=rowKey". */
    private static final String[] USER = {"id", "Shstate", "Explain", "Imageurl", "Name", "Tel", "Token"};
    private static final String[] ORDER = {"Orderid=id", "Distance", "allmoney", "weight=Weight", "fromaddress=Fromaddress",
            "fromcoordinateX", "fromcoordinateY", "sendaddress=Recivaddress", "sendcoordinateX=RecivecoordinateX",
            "sendcoordinateY=RecivecoordinateY", "OrderState=state", "Sendstate=Sendtype", "addtime", "flag", "Fromdetail",
            "Recivdetail", "isGetpackage", "GoodsTitle", "Getpackagetime", "GoodsName", "remark", "weightname=WeightMessage",
            "scmoney"};
    private static final String[] DETAIL = {"id", "allmoney", "moneys", "ProtectionMoney", "Rewardmoney", "addtime", "Gettype",
            "GoodsTitle", "Getpackagetime", "Gettime", "Fromer", "Fromaddress", "Fromdetail", "Weight", "WeightMessage",
            "Sendtype", "SendtypeMessage", "remark", "Reciver", "Recivaddress", "Recivdetail", "fromcoordinateX",
            "fromcoordinateY", "RecivecoordinateX", "RecivecoordinateY", "ProtectionMoney1", "Ispay", "paymessage", "payway",
            "paytime", "Ridersname", "Riderstel", "state", "isComment", "isGetpackage", "ways", "Rideruid", "Riderimageurl",
            "Distance", "VerificationCode", "UpImagetime", "scmoney"};
    private static final String[] CARD = {"Cardid", "Bank", "Cardno", "Imageurl"};
    private static final String[] TOP_CARD = {"Bankname=Bank", "Cardno", "Imageurl", "Cardid"};
    private static final String[] BANK = {"Bankname", "Bankcode", "Imageurl"};
    private static final String[] RECORD = {"Type", "Money1", "Addtime"};
    private static final String[] NEWS = {"Id", "Title", "Summury"};
    private static final String[] NEWS_DETAIL = {"Id", "Title", "Summury", "Contents"};
    private static final String[] SEARCHED = {"id", "Fromaddress", "Fromdetail", "Recivaddress", "Recivdetail", "GoodsName",
            "Fromer", "Reciver", "remark"};

    private static StubServer instance;

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private ServerState state;
    private int fileCount;
    private Runnable stopper;

    /** A refused request: answered with msg "error" and this describe. */
    private static class Refused extends RuntimeException {
        Refused(String describe) {
            super(describe);
        }
    }

    private StubServer() throws IOException {
        state = ServerState.load();
        Object previous = System.getProperties().get(STOP_KEY);
        if (previous instanceof Runnable) {
            // a server started by another class loader (another Robolectric sandbox) gives way
            ((Runnable) previous).run();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/sender/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveApi(exchange);
            }
        });
        http.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveFile(exchange);
            }
        });
        http.start();
        stopper = new Runnable() {
            @Override
            public void run() {
                http.stop(0);
            }
        };
        System.getProperties().put(STOP_KEY, stopper);
        System.out.println("[stub-server] listening on " + address() + "/sender/");
    }

    /**
     * Starts the server once (binds 127.0.0.1:8765) and returns it; later calls return the same one
     * (a new one, from the seed, if a server of another class loader took the port since).
     */
    public static synchronized StubServer start() {
        if (instance == null || System.getProperties().get(STOP_KEY) != instance.stopper) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("stub server can't listen on 127.0.0.1:" + PORT, e);
            }
        }
        return instance;
    }

    /** Forgets every change: reloads the seed, drops codes and uploaded files. */
    public synchronized StubServer reset() {
        state = ServerState.load();
        fileCount = 0;
        return this;
    }

    /** Stops listening, as a server out of reach; the next start() listens again, from the seed. */
    public synchronized void stop() {
        System.getProperties().remove(STOP_KEY);
        stopper.run();
    }

    /** What the server holds now (read it, or change it, e.g. a courier's Shstate, to set up a case). */
    public synchronized ServerState state() {
        return state;
    }

    public synchronized Map<String, String> courier(String id) {
        return state.find(state.couriers, "id", id);
    }

    public synchronized Map<String, String> courierByTel(String tel) {
        return state.find(state.couriers, "Tel", tel);
    }

    public synchronized Map<String, String> order(String id) {
        return state.find(state.orders, "id", id);
    }

    /** "http://127.0.0.1:8765": the base of the absolute file URLs. */
    public String address() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
    }

    public static void main(String[] args) {
        StubServer server = start();
        for (Map<String, String> courier : server.state().couriers) {
            System.out.println("[stub-server] courier " + courier.get("Tel") + " / " + courier.get("Password")
                    + "  Shstate " + courier.get("Shstate") + "  id " + courier.get("id"));
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serveApi(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/sender/".length());
        Map<String, String> p = form(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
        Map<String, Object> answer;
        try {
            answer = call(name, p);
        } catch (Refused e) {
            answer = answer(ERROR, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = answer(ERROR, "服务器错误");
        }
        System.out.println("[stub-server] " + name + " " + shortened(p) + " -> " + answer.get("msg") + " " + answer.get("describe"));
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] file;
        synchronized (this) {
            file = state.files.get(name);
        }
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                : name.endsWith(".gif") ? "image/gif" : "image/jpeg");
        exchange.sendResponseHeaders(200, file.length);
        OutputStream out = exchange.getResponseBody();
        out.write(file);
        out.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static Map<String, String> form(String body) throws UnsupportedEncodingException {
        Map<String, String> p = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    private static String shortened(Map<String, String> p) {
        Map<String, String> shown = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            String v = e.getValue();
            shown.put(e.getKey(), v.length() > 40 ? v.substring(0, 20) + "...(" + v.length() + ")" : v);
        }
        return shown.toString();
    }

    // ---------------------------------------------------------------- endpoints

    private synchronized Map<String, Object> call(String name, Map<String, String> p) {
        ServerState s = state;
        switch (name) {
            case "GetEdition": {
                Map<String, Object> r = answer(SUCCESS, "");
                for (String key : new String[]{"AndroidEdition", "AndroidEdition1", "Androiddownurl", "Tel"}) {
                    r.put(key, s.config.get(key));
                }
                return r;
            }
            case "InsertKeys": {
                String tel = need(p, "Tel"), type = need(p, "Type");
                Map<String, String> c = s.find(s.couriers, "Tel", tel);
                if (c != null && ("注册".equals(type) || "确认修改手机号验证码".equals(type))) {
                    throw new Refused("该手机号已注册");
                }
                if (c == null && ("密码找回".equals(type) || "修改手机号验证码".equals(type))) {
                    throw new Refused("该手机号未注册");
                }
                s.codes.put(tel + "|" + type, need(p, "Code"));
                s.verified.remove(tel + "|" + type);
                return answer(SUCCESS, "");
            }
            case "SmsSend": {
                String tel = need(p, "Tel"), type = need(p, "Type"), code = need(p, "Code");
                if (!code.equals(s.codes.get(tel + "|" + type))) {
                    throw new Refused("请先获取验证码");
                }
                sms(tel, "您的" + type + "验证码为" + code);
                return answer(SUCCESS, "验证码已发送");
            }
            case "Verification": {
                String key = need(p, "Tel") + "|" + need(p, "Type");
                if (!need(p, "Code").equals(s.codes.get(key))) {
                    throw new Refused("验证码错误");
                }
                s.verified.add(key);
                return answer(SUCCESS, "验证成功");
            }
            case "Register": {
                String tel = need(p, "Tel");
                if (s.find(s.couriers, "Tel", tel) != null) {
                    throw new Refused("该手机号已注册");
                }
                used(tel + "|注册");
                Map<String, String> c = new LinkedHashMap<>();
                c.put("id", s.nextId(s.couriers, "id"));
                String[][] values = {{"Tel", tel}, {"Password", need(p, "Password")}, {"Shstate", "0"}, {"Explain", ""},
                        {"Name", ""}, {"Imageurl", ""}, {"Token", ""}, {"Cid", ""}, {"Workstate", "0"}, {"moneys", "0.00"}};
                for (String[] pair : values) {
                    c.put(pair[0], pair[1]);
                }
                s.couriers.add(c);
                return data("注册成功", view(c, USER));
            }
            case "Login": {
                Map<String, String> c = s.find(s.couriers, "Tel", need(p, "Tel"));
                if (c == null) {
                    throw new Refused("该手机号未注册");
                }
                if (!c.get("Password").equals(p.get("Password"))) {
                    throw new Refused("密码错误");
                }
                c.put("Cid", str(p.get("Cid")));
                c.put("Token", UUID.randomUUID().toString().replace("-", ""));
                return data("登录成功", view(c, USER));
            }
            case "UpdatePasswordByTel": {
                Map<String, String> c = s.find(s.couriers, "Tel", need(p, "Tel"));
                if (c == null) {
                    throw new Refused("该手机号未注册");
                }
                used(c.get("Tel") + "|密码找回");
                c.put("Password", need(p, "Password"));
                return answer(SUCCESS, "密码已修改");
            }
            case "UpdateNewTel": {
                Map<String, String> c = courier(p);
                String tel = need(p, "NewTel"), key = tel + "|确认修改手机号验证码";
                if (!need(p, "Code").equals(s.codes.get(key))) {
                    throw new Refused("验证码错误");
                }
                if (s.find(s.couriers, "Tel", tel) != null) {
                    throw new Refused("该手机号已注册");
                }
                s.codes.remove(key);
                c.put("Tel", tel);
                return answer(SUCCESS, "修改成功");
            }
            case "DataReview": {
                Map<String, String> c = courier(p);
                String[][] fields = {{"Name", "name"}, {"Idno", "Idno"}, {"Province", "Province"}, {"City", "City"}};
                for (String[] pair : fields) {
                    c.put(pair[0], need(p, pair[1]));
                }
                for (String key : new String[]{"Imageurl", "IdImageUp", "IdImageDown"}) {
                    c.put(key, saveImage(need(p, key)));
                }
                c.put("Shstate", "3");
                c.put("Explain", "");
                return answer(SUCCESS, "提交成功");
            }
            case "ChangeMembers": {
                Map<String, String> c = courier(p);
                if (!"imageurl".equalsIgnoreCase(p.get("Type"))) {
                    throw new Refused("不支持的修改");
                }
                c.put("Imageurl", saveImage(need(p, "Code")));
                return answer(SUCCESS, "修改成功");
            }
            case "GetMemberSingle":
                return data("", view(courier(p), USER));
            case "YzState":
                return "1".equals(courier(p).get("Shstate")) ? answer(SUCCESS, "") : answer(ERROR, "用户被禁用");
            case "YzToken": {
                Map<String, String> c = s.find(s.couriers, "id", p.get("Uid"));
                if (c == null || str(c.get("Token")).isEmpty() || !c.get("Token").equals(p.get("Token"))) {
                    return answer(ERROR, "账号异地登录,请重新登录");
                }
                return answer(SUCCESS, "");
            }
            case "GetMywallet": {
                Map<String, Object> r = answer(SUCCESS, "");
                r.put("moneys", courier(p).get("moneys"));
                return r;
            }
            case "GetCardList":
                return list(s.all(s.cards, "Uid", courier(p).get("id")), p, CARD);
            case "GetTopCard": {
                Map<String, String> top = null;
                for (Map<String, String> card : s.all(s.cards, "Uid", courier(p).get("id"))) {
                    if (top == null || card.get("Usetime").compareTo(top.get("Usetime")) > 0) {
                        top = card;
                    }
                }
                return data("", view(top == null ? new LinkedHashMap<String, String>() : top, TOP_CARD));
            }
            case "GetBankBase":
                return list(s.banks, p, BANK);
            case "BandCard": {
                Map<String, String> c = courier(p);
                Map<String, String> bank = s.find(s.banks, "Bankname", p.get("Bank"));
                if (bank == null) {
                    throw new Refused("请选择开户行");
                }
                String number = need(p, "Cardno");
                if (!number.matches("\\d{16,20}")) {
                    throw new Refused("请输入正确的银行卡号");
                }
                if (s.find(s.all(s.cards, "Uid", c.get("id")), "Cardno", number) != null) {
                    throw new Refused("该银行卡已绑定");
                }
                Map<String, String> card = new LinkedHashMap<>();
                String[][] values = {{"Cardid", s.nextId(s.cards, "Cardid")}, {"Uid", c.get("id")}, {"Bank", bank.get("Bankname")},
                        {"Cardno", number}, {"Name", need(p, "name")}, {"Imageurl", bank.get("Imageurl")}, {"Usetime", ""}};
                for (String[] pair : values) {
                    card.put(pair[0], pair[1]);
                }
                s.cards.add(card);
                return answer(SUCCESS, "添加成功");
            }
            case "DeleteBandCard":
                s.cards.remove(card(p));
                return answer(SUCCESS, "解绑成功");
            case "InsertRecord": {
                Map<String, String> c = courier(p);
                Map<String, String> card = card(p);
                double amount = money(need(p, "Moneys"));
                double balance = money(c.get("moneys"));
                double keep = money(s.config.get("KeepMoney"));
                if (amount <= 0) {
                    throw new Refused("请输入提现金额");
                }
                if (balance - amount < keep) {
                    throw new Refused(balance > keep ? "最多可提现金额" + format(balance - keep) + "元" : "金额大于" + s.config.get("KeepMoney") + "才可提现");
                }
                Map<String, String> record = record(c, "提现", -amount);
                record.put("Cardid", card.get("Cardid"));
                record.put("State", "待审核");
                card.put("Usetime", now());
                return answer(SUCCESS, "提现申请成功");
            }
            case "GetRecord": {
                List<Map<String, String>> rows = s.all(s.records, "Uid", courier(p).get("id"));
                return list(newestFirst(rows, "Addtime"), p, RECORD);
            }
            case "Changestate": {
                Map<String, String> c = courier(p);
                c.put("Workstate", "1".equals(c.get("Workstate")) ? "0" : "1");
                return answer(SUCCESS, "1".equals(c.get("Workstate")) ? "已上班" : "已下班");
            }
            case "InsertCoordinate": {
                Map<String, String> c = courier(p);
                c.put("CoordinateX", need(p, "CoordinateX"));
                c.put("CoordinateY", need(p, "CoordinateY"));
                c.put("Coordinatetime", now());
                return answer(SUCCESS, "");
            }
            case "GetSenderIndex": {
                Map<String, String> c = courier(p);
                String today = now().substring(0, 10);
                List<Map<String, String>> rows = new ArrayList<>();
                int done = 0;
                double income = 0;
                for (Map<String, String> o : s.all(s.orders, "Rideruid", c.get("id"))) {
                    String st = o.get("state");
                    if (st.equals("2") || st.equals("6") || o.get("readdtime").startsWith(today)) {
                        rows.add(o);
                    }
                    if (st.equals("3") && o.get("donetime").startsWith(today)) {
                        done++;
                        income += money(o.get("scmoney"));
                    }
                }
                // a home row shows addtime as the time the order was grabbed
                String[] keys = ORDER.clone();
                keys[Arrays.asList(keys).indexOf("addtime")] = "addtime=readdtime";
                Map<String, Object> r = list(newestFirst(rows, "readdtime"), p, keys);
                r.put("N1", String.valueOf(done));
                r.put("N2", format(income));
                r.put("nowstate", c.get("Workstate"));
                return r;
            }
            case "GetPendingOrder": {
                courier(p);
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> o : s.all(s.orders, "state", "1")) {
                    if (o.get("Rideruid").isEmpty()) {
                        rows.add(o);
                    }
                }
                return list(newestFirst(rows, "addtime"), p, ORDER);
            }
            case "GrabOrder": {
                Map<String, String> c = courier(p);
                Map<String, String> o = s.find(s.orders, "id", p.get("Orderid"));
                if (o == null) {
                    throw new Refused("订单不存在");
                }
                if (!"1".equals(o.get("state")) || !o.get("Rideruid").isEmpty()) {
                    throw new Refused("手慢了,订单没抢到");
                }
                String[][] values = {{"state", "2"}, {"isGetpackage", "0"}, {"ways", ""}, {"Rideruid", c.get("id")},
                        {"Ridersname", c.get("Name")}, {"Riderstel", c.get("Tel")}, {"Riderimageurl", c.get("Imageurl")},
                        {"readdtime", now()}};
                for (String[] pair : values) {
                    o.put(pair[0], pair[1]);
                }
                return answer(SUCCESS, "抢单成功");
            }
            case "UpdateGrabtime": {
                Map<String, String> o = ownOrder(p, "Rid");
                if (!"2".equals(o.get("state")) || !"0".equals(o.get("isGetpackage"))) {
                    throw new Refused("订单状态已改变");
                }
                o.put("isGetpackage", "1");
                o.put("ways", need(p, "Sendway"));
                o.put("Gettime", now());
                o.put("PickCode", code());
                sms(mobile(o.get("Fromer")), "您的订单" + o.get("id") + "取件码为" + o.get("PickCode") + ",请在配送员取件时提供");
                return answer(SUCCESS, "已开始取件");
            }
            case "SendVerificationCode": {
                Map<String, String> o = ownOrder(p, "Orderid");
                boolean pick = "取件码".equals(p.get("Type"));
                if (pick ? !"2".equals(o.get("state")) || !"1".equals(o.get("isGetpackage")) : !"6".equals(o.get("state"))) {
                    throw new Refused("订单状态已改变");
                }
                String key = pick ? "PickCode" : "ReceiveCode";
                if (str(o.get(key)).isEmpty()) {
                    o.put(key, code());
                }
                sms(mobile(o.get(pick ? "Fromer" : "Reciver")), "您的订单" + o.get("id") + p.get("Type") + "为" + o.get(key));
                return answer(SUCCESS, "发送成功");
            }
            case "UpdateGrabImage": {
                Map<String, String> o = ownOrder(p, "Oid");
                if (!"2".equals(o.get("state")) || !"1".equals(o.get("isGetpackage"))) {
                    throw new Refused("订单状态已改变");
                }
                if (!need(p, "Code").equals(o.get("PickCode"))) {
                    throw new Refused("取件码错误");
                }
                o.put("Pickimage", saveImage(need(p, "Imageurl")));
                o.put("state", "6");
                o.put("recivetime", now());
                o.put("UpImagetime", o.get("recivetime"));
                o.put("EstimateDonetime", str(p.get("EstimateDonetime")));
                o.put("DeductionMoney", p.containsKey("DeductionMoney") ? p.get("DeductionMoney") : "0");
                if (money(o.get("DeductionMoney")) > 0) {
                    record(courier(p), "超时扣款", -money(o.get("DeductionMoney"))).put("Orderid", o.get("id"));
                }
                o.put("ReceiveCode", code());
                sms(mobile(o.get("Reciver")), "您的订单" + o.get("id") + "收件码为" + o.get("ReceiveCode") + ",请在收件时提供给配送员");
                return answer(SUCCESS, "取件成功");
            }
            case "UpdateGrabArrive": {
                Map<String, String> o = ownOrder(p, "Oid");
                if (!"6".equals(o.get("state"))) {
                    throw new Refused("订单状态已改变");
                }
                if (!need(p, "Code").equals(o.get("ReceiveCode"))) {
                    throw new Refused("收件码错误");
                }
                o.put("state", "3");
                o.put("isComment", "0");
                o.put("donetime", now());
                record(courier(p), "订单收入", money(o.get("scmoney"))).put("Orderid", o.get("id"));
                Map<String, Object> r = answer(SUCCESS, "送件成功");
                for (String key : new String[]{"addtime", "readdtime", "recivetime", "donetime"}) {
                    r.put(key, o.get(key));
                }
                r.put("distance", o.get("Distance"));
                r.put("m4", format(money(o.get("scmoney"))));
                return r;
            }
            case "CancleOrderForSender": {
                Map<String, String> o = ownOrder(p, "Orderid");
                boolean picking = "2".equals(o.get("state")) && "1".equals(o.get("isGetpackage"));
                if (!picking && !"6".equals(o.get("state"))) {
                    throw new Refused("当前订单不能取消");
                }
                o.put("state", "5");
                o.put("Canceltime", now());
                record(courier(p), "取消订单扣款", -money(s.config.get("LateMoney"))).put("Orderid", o.get("id"));
                return answer(SUCCESS, "已取消");
            }
            case "GetOrderSingle": {
                String uid = courier(p).get("id");
                Map<String, String> o = s.find(s.orders, "id", p.get("OrderId"));
                if (o == null || !(uid.equals(o.get("Rideruid")) || "1".equals(o.get("state")) && o.get("Rideruid").isEmpty())) {
                    throw new Refused("订单不存在");
                }
                return data("", view(o, DETAIL));
            }
            case "GetOrderList": {
                String state = str(p.get("State")), keys = str(p.get("Keys")).trim();
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> o : s.all(s.orders, "Rideruid", courier(p).get("id"))) {
                    if (inTab(o, state) && (keys.isEmpty() || matches(o, keys))) {
                        rows.add(o);
                    }
                }
                return list(newestFirst(rows, "readdtime"), p, DETAIL);
            }
            case "GetOrderCount": {
                int[] counts = new int[3];
                for (Map<String, String> o : s.all(s.orders, "Rideruid", courier(p).get("id"))) {
                    counts[0] += inTab(o, "2") ? 1 : 0;
                    counts[1] += inTab(o, "1") ? 1 : 0;
                    counts[2] += inTab(o, "3") ? 1 : 0;
                }
                Map<String, Object> r = answer(SUCCESS, "");
                r.put("Count", String.valueOf(counts[0]));
                r.put("Count1", String.valueOf(counts[1]));
                r.put("Count2", String.valueOf(counts[2]));
                return r;
            }
            case "GetSenderPlType": {
                Map<String, Map<String, String>> tags = new LinkedHashMap<>();
                for (Map<String, String> comment : s.all(s.comments, "SenderUid", p.get("SenderUid"))) {
                    Map<String, String> tag = tags.get(comment.get("Name"));
                    if (tag == null) {
                        tag = new LinkedHashMap<>();
                        tag.put("Name", comment.get("Name"));
                        tag.put("Counts", "0");
                        tags.put(comment.get("Name"), tag);
                    }
                    tag.put("Counts", String.valueOf(Integer.parseInt(tag.get("Counts")) + 1));
                }
                return list(new ArrayList<>(tags.values()), p, "Name", "Counts");
            }
            case "GetNews":
                return list(s.all(s.news, "Type", p.get("Type")), p, NEWS);
            case "GetNewsForSingle": {
                Map<String, String> item = s.find(s.news, "Id", p.get("Id"));
                if (item == null) {
                    throw new Refused("内容不存在");
                }
                return data("", view(item, NEWS_DETAIL));
            }
            default:
                throw new Refused("接口不存在: " + name);
        }
    }

    // ---------------------------------------------------------------- helpers of the endpoints

    private static Map<String, Object> answer(String msg, String describe) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("msg", msg);
        r.put("describe", describe);
        return r;
    }

    private static Map<String, Object> data(String describe, Map<String, String> data) {
        Map<String, Object> r = answer(SUCCESS, describe);
        r.put("data", data);
        return r;
    }

    /** One page (Page from 1, Pcount or PCount rows; all rows without them); pagecount is the total. */
    private static Map<String, Object> list(List<Map<String, String>> rows, Map<String, String> p, String... keys) {
        String count = p.containsKey("Pcount") ? p.get("Pcount") : p.get("PCount");
        int size = count == null ? Math.max(rows.size(), 1) : Integer.parseInt(count);
        int page = p.containsKey("Page") ? Integer.parseInt(p.get("Page")) : 1;
        List<Map<String, String>> data = new ArrayList<>();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(rows.size(), page * size); i++) {
            data.add(view(rows.get(i), keys));
        }
        Map<String, Object> r = answer(SUCCESS, "");
        r.put("pagecount", String.valueOf(rows.size()));
        r.put("data", data);
        return r;
    }

    /** The row as the app reads it: only these keys ("key" or "key=rowKey"), never a null value. */
    private static Map<String, String> view(Map<String, String> row, String[] keys) {
        Map<String, String> v = new LinkedHashMap<>();
        for (String key : keys) {
            int eq = key.indexOf('=');
            v.put(eq < 0 ? key : key.substring(0, eq), str(row.get(eq < 0 ? key : key.substring(eq + 1))));
        }
        return v;
    }

    private static List<Map<String, String>> newestFirst(List<Map<String, String>> rows, final String key) {
        List<Map<String, String>> sorted = new ArrayList<>(rows);
        Collections.reverse(sorted); // rows of the same time: the last added first
        Collections.sort(sorted, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                return str(b.get(key)).compareTo(str(a.get(key)));
            }
        });
        return sorted;
    }

    /** The order-list tabs: 999 all, 1 待取件, 2 配送中, 3 待评价, 4 历史单. */
    private static boolean inTab(Map<String, String> o, String tab) {
        String st = o.get("state");
        switch (tab) {
            case "999":
                return true;
            case "1":
                return st.equals("2");
            case "2":
                return st.equals("6");
            case "3":
                return st.equals("3") && "0".equals(o.get("isComment"));
            case "4":
                return st.equals("3") || st.equals("4") || st.equals("5") || st.equals("9");
            default:
                return false;
        }
    }

    private static boolean matches(Map<String, String> o, String keys) {
        for (String key : SEARCHED) {
            if (str(o.get(key)).contains(keys)) {
                return true;
            }
        }
        return false;
    }

    private static String need(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new Refused("缺少参数" + key);
        }
        return value;
    }

    private static String str(String value) {
        return value == null ? "" : value;
    }

    private Map<String, String> courier(Map<String, String> p) {
        Map<String, String> c = state.find(state.couriers, "id", p.get("Uid"));
        if (c == null) {
            throw new Refused("用户不存在");
        }
        return c;
    }

    private Map<String, String> ownOrder(Map<String, String> p, String idKey) {
        Map<String, String> o = state.find(state.orders, "id", p.get(idKey));
        if (o == null || !o.get("Rideruid").equals(courier(p).get("id"))) {
            throw new Refused("订单不存在");
        }
        return o;
    }

    private Map<String, String> card(Map<String, String> p) {
        Map<String, String> card = state.find(state.all(state.cards, "Uid", courier(p).get("id")), "Cardid", p.get("Cardid"));
        if (card == null) {
            throw new Refused("银行卡不存在");
        }
        return card;
    }

    /** A code Verification checked, used once (Register, UpdatePasswordByTel). */
    private void used(String key) {
        if (!state.verified.remove(key)) {
            throw new Refused("请先验证手机号");
        }
        state.codes.remove(key);
    }

    /** Changes the courier's balance and writes the signed record. */
    private Map<String, String> record(Map<String, String> c, String type, double amount) {
        c.put("moneys", format(money(c.get("moneys")) + amount));
        Map<String, String> record = new LinkedHashMap<>();
        record.put("Uid", c.get("id"));
        record.put("Type", type);
        record.put("Money1", (amount < 0 ? "-" : "+") + format(Math.abs(amount)));
        record.put("Addtime", now());
        state.records.add(record);
        return record;
    }

    private static double money(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            throw new Refused("金额格式错误");
        }
    }

    private static String format(double money) {
        return String.format(Locale.US, "%.2f", money);
    }

    private static String now() {
        return ServerState.time(new Date());
    }

    /** A pick-up or receipt code: CodeLength digits. */
    private String code() {
        StringBuilder code = new StringBuilder();
        int length = Integer.parseInt(state.config.get("CodeLength"));
        for (int i = 0; i < length; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    /** The mobile of a "name;mobile" contact. */
    private static String mobile(String contact) {
        String[] parts = str(contact).split(";");
        return parts[parts.length - 1];
    }

    private static void sms(String tel, String text) {
        System.out.println("[stub-server] SMS to " + tel + ": 【翼火配送】" + text);
    }

    /** Stores a Base64 image (with or without a data: prefix) and gives back its absolute URL. */
    private String saveImage(String base64) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64.substring(base64.indexOf(',') + 1));
        } catch (IllegalArgumentException e) {
            throw new Refused("图片格式错误");
        }
        String type = bytes.length > 3 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' ? "png"
                : bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I' ? "gif" : "jpg";
        String name = "img" + (++fileCount) + "." + type;
        state.files.put(name, bytes);
        return address() + "/files/" + name;
    }
}
