// Replacement of the courier backend: its in-memory state, loaded from seed.json.
package com.dallafen.sender.stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Everything the replacement server holds, in memory: loaded from seed.json and changed by the
 * endpoints. Rows are maps of string values whose keys are the JSON keys the app reads (plus a few
 * of the server's own, e.g. an order's PickCode and ReceiveCode, a courier's Password and moneys).
 */
public class ServerState {

    public static final String TIME = "yyyy/MM/dd HH:mm:ss";

    /** AndroidEdition, AndroidEdition1, Androiddownurl, Tel, CodeLength, KeepMoney, LateMoney */
    public Map<String, String> config;
    public List<Map<String, String>> couriers;
    public List<Map<String, String>> orders;
    /** bank cards: Cardid, Uid, Bank, Cardno, Name, Imageurl, Usetime */
    public List<Map<String, String>> cards;
    /** income and expense records: Uid, Type, Money1 (signed), Addtime */
    public List<Map<String, String>> records;
    public List<Map<String, String>> banks;
    /** news and agreements: Id, Type, Title, Summury, Contents */
    public List<Map<String, String>> news;
    /** one rating tag per row: SenderUid, Name */
    public List<Map<String, String>> comments;
    /** SMS codes the app inserted, by tel + "|" + purpose */
    public Map<String, String> codes = new HashMap<>();
    /** the tel + "|" + purpose keys whose code passed Verification */
    public Set<String> verified = new HashSet<>();
    /** uploaded files by name, served under /files/ */
    public Map<String, byte[]> files = new HashMap<>();

    private static final String[] TIME_KEYS = {"addtime", "readdtime", "Gettime", "Getpackagetime",
            "recivetime", "UpImagetime", "donetime", "paytime", "Usetime", "Addtime"};

    /** Reads the seed and turns its relative times ("-90" minutes) into times. */
    public static ServerState load() {
        Reader reader = new InputStreamReader(ServerState.class.getResourceAsStream("seed.json"),
                StandardCharsets.UTF_8);
        ServerState state = new Gson().fromJson(reader, ServerState.class);
        Date now = new Date();
        for (List<Map<String, String>> rows : state.tables()) {
            for (Map<String, String> row : rows) {
                for (String key : TIME_KEYS) {
                    String value = row.get(key);
                    if (value != null && value.matches("[+-]\\d+")) {
                        row.put(key, time(new Date(now.getTime() + Long.parseLong(value.replace("+", "")) * 60000L)));
                    }
                }
            }
        }
        for (Map<String, String> order : state.orders) {
            fill(order);
        }
        return state;
    }

    private List<List<Map<String, String>>> tables() {
        List<List<Map<String, String>>> tables = new ArrayList<>();
        tables.add(couriers);
        tables.add(orders);
        tables.add(cards);
        tables.add(records);
        tables.add(banks);
        tables.add(news);
        tables.add(comments);
        return tables;
    }

    /** Gives a seeded order the values the app needs non-null (paid, not yet picked up, distance). */
    private static void fill(Map<String, String> order) {
        String[][] defaults = {{"Rideruid", ""}, {"isGetpackage", "0"}, {"isComment", "0"}, {"ways", ""},
                {"Ispay", "1"}, {"payway", "微信支付"}, {"paymessage", "已支付"}, {"paytime", order.get("addtime")},
                {"Gettime", ""}, {"Getpackagetime", order.get("addtime")}, {"UpImagetime", ""},
                {"readdtime", ""}, {"recivetime", ""}, {"donetime", ""}, {"Gettype", "1"}};
        for (String[] pair : defaults) {
            if (!order.containsKey(pair[0])) {
                order.put(pair[0], pair[1]);
            }
        }
        if (!order.containsKey("Distance")) {
            double km = distance(Double.parseDouble(order.get("fromcoordinateX")), Double.parseDouble(order.get("fromcoordinateY")),
                    Double.parseDouble(order.get("RecivecoordinateX")), Double.parseDouble(order.get("RecivecoordinateY")));
            order.put("Distance", String.format(Locale.US, "%.2f", km));
        }
    }

    /** Great-circle distance in km between two lat/lng points. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static String time(Date date) {
        return new SimpleDateFormat(TIME, Locale.US).format(date);
    }

    /** The first row whose key holds the value, or null. */
    public Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        for (Map<String, String> row : rows) {
            if (value != null && value.equals(row.get(key))) {
                return row;
            }
        }
        return null;
    }

    /** The rows whose key holds the value. */
    public List<Map<String, String>> all(List<Map<String, String>> rows, String key, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (value != null && value.equals(row.get(key))) {
                found.add(row);
            }
        }
        return found;
    }

    /** One more than the largest numeric id in the key. */
    public String nextId(List<Map<String, String>> rows, String key) {
        long max = 0;
        for (Map<String, String> row : rows) {
            max = Math.max(max, Long.parseLong(row.get(key)));
        }
        return String.valueOf(max + 1);
    }
}
