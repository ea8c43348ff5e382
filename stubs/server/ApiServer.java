/*
 * ApiServer: a stand-in for the app's backend (the server behind api/BaseApiService), which can't be
 * had here. It is a small working replacement: accounts, referral codes and teams, balances, daily
 * tasks and their counters, credits for impressions, installs and videos, redeem and transfer
 * requests with their history, wallet totals. All state is in memory; content (FAQ, articles,
 * vouchers, links, ad ids, settings) is plain data below. Contract: shared/notes/api.md.
 *
 * Run (JDK 17, no libraries):  java stubs/server/ApiServer.java [port]
 *   default port 8080, port 0 binds a free port; the first stdout line is "ApiServer listening on <port>".
 * Requests: POST /<method> form-encoded (GET /getGiftVoucherList); answers are JSON objects whose
 * scalars are all strings. GET /img/<name>.png answers a small solid-colour PNG.
 * Seams for tests and the host (stub only):
 *   POST /admin/settings  name=value ...   overwrite settings
 *   POST /admin/block     user_id=...      mark an account blocked
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class ApiServer {

    // ---------------------------------------------------------------- settings and content

    /** Mutable settings; POST /admin/settings overwrites entries. Lists are comma-separated. */
    static final Map<String, String> SETTINGS = new LinkedHashMap<>();

    static {
        String[] defaults = {
                "target_impression", "10", "target_install", "3", "target_video", "5", "target_click", "10",
                "impression_time", "10",
                "credit_impression", "5", "credit_install", "50", "credit_video", "10",
                "bonus_welcome", "100", "bonus_referral", "50", "bonus_friend", "25",
                "current_version", "1", "min_version", "1",
                "app_link", "https://play.google.com/store/apps/details?id=com.mellaLin.conferanceData",
                "package_name", "https://play.google.com/store/apps/details?id=com.mellaLin.conferanceData",
                "telegram_link", "https://t.me/example",
                "youtube_video_link", "https://www.youtube.com/watch?v=example",
                "facebook_page", "https://www.facebook.com/example",
                "youtube_page", "https://www.youtube.com/@example",
                "static_message", "Complete your daily tasks to earn coins.",
                "join_description", "Join our Telegram channel for news and extra tasks.",
                "ads_banner", "ca-app-pub-3940256099942544/6300978111",
                "ads_full", "ca-app-pub-3940256099942544/1033173712",
                "ads_video", "ca-app-pub-3940256099942544/5224354917",
                "fb_banner", "IMG_16_9_APP_INSTALL#000000000000000_000000000000000",
                "fb_interstitial", "IMG_16_9_APP_INSTALL#000000000000000_000000000000001",
                "fb_native", "IMG_16_9_APP_INSTALL#000000000000000_000000000000002",
                // balanceRequest values (answer key = name without "br_")
                "br_name", "Paytm", "br_point", "100", "br_rate", "1", "br_currency", "Rupee",
                "br_charge", "2", "br_charge_type", "percentage",
                "br_minimum_point_self", "500", "br_maximum_point_self", "10000",
                "br_minimum_point_referral", "500", "br_maximum_point_referral", "10000",
                "br_minimum_point", "500", "br_maximum_point", "10000",
                "br_self_coin", "0", "br_referral_coin", "0",
                "br_paytmMessage", "Points are sent to your Paytm number within 3 working days.",
                "br_mobile_status", "1", "br_barcode_status", "0", "br_isGmail", "0", "br_isWhatsApp", "0",
                "br_isBarcode", "0", "br_isSelfReferral", "0",
        };
        for (int i = 0; i < defaults.length; i += 2) SETTINGS.put(defaults[i], defaults[i + 1]);
    }

    static final String[] BR_KEYS = {"name", "point", "rate", "currency", "charge", "charge_type",
            "minimum_point_self", "maximum_point_self", "minimum_point_referral", "maximum_point_referral",
            "minimum_point", "maximum_point", "self_coin", "referral_coin", "paytmMessage", "mobile_status",
            "barcode_status", "isGmail", "isWhatsApp", "isBarcode", "isSelfReferral"};

    /** {title, answer, type}; URLs in answers become links in the app. */
    static final String[][] FAQ = {
            {"How do I earn coins?", "Finish the daily tasks: view ads, install apps and watch videos. Each completed step adds coins to your wallet.", "faq"},
            {"When do tasks reset?", "Every task has a daily target. Counters start again at midnight.", "faq"},
            {"How does the referral code work?", "Share your code. When a friend signs up with it, you get a referral bonus and your friend a welcome gift.", "faq"},
            {"How do I redeem coins?", "Open the wallet, pick a voucher or enter an amount and send the request. Requests stay Pending until they are processed.", "faq"},
            {"Where can I ask for help?", "Join our channel: https://t.me/example", "faq"},
    };

    /** {title, answer, type}; plain text: the list passes answers over 150 characters through Html.fromHtml, Task1 shows them as they are. */
    static final String[][] POLICIES = {
            {"Task rules", "Each task has a daily target. Stay on the task page until the countdown ends to get the credit. "
                    + "Leaving early counts as a failed view and earns nothing. Targets reset every day.", "policy"},
            {"Fair use", "One account per person and device. Accounts that fake views or installs are blocked "
                    + "and their pending requests are rejected.", "policy"},
            {"Payments", "Redeem requests are reviewed within 3 working days.", "policy"},
    };

    /** {name, amount (coins), charge, finalAmount (money), logo image name}. */
    static final String[][] VOUCHERS = {
            {"Paytm", "1000", "0", "10", "paytm"},
            {"Amazon Pay", "2500", "0", "25", "amazon"},
            {"Google Play", "5000", "0", "50", "googleplay"},
    };

    static final List<String> TASKS = List.of("Task1", "Task2", "Task3", "Task4", "Task5", "Task6");
    static final DateTimeFormatter ROW_DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);

    static String s(String key) { return SETTINGS.getOrDefault(key, ""); }

    static int n(String key) {
        try { return Integer.parseInt(s(key).trim()); } catch (NumberFormatException e) { return 0; }
    }

    // ---------------------------------------------------------------- state

    static class Account {
        String id, username, email, mobile, password, pin, token, referrer;
        boolean blocked;
        long welcome, task, install, referral, friend; // credits by source (task = impressions + videos)
        final Set<String> rewardedPackages = new HashSet<>();
        final List<Map<String, String>> rows = new ArrayList<>(); // request history, oldest first

        long totalCredit() { return welcome + task + install + referral + friend; }
        long withdrawn(boolean pendingOnly) {
            long sum = 0;
            for (Map<String, String> r : rows) {
                String st = r.get("status");
                if (pendingOnly ? st.equals("Pending") : !st.equals("Reject")) sum += Long.parseLong(r.get("point"));
            }
            return sum;
        }
        long balance() { return totalCredit() - withdrawn(false); }
    }

    static final Map<String, Account> ACCOUNTS = new LinkedHashMap<>();
    /** Counters {success, fail}, key "userId|date|kind|task"; kinds: imp, ins, vid (task "-"). */
    static final Map<String, int[]> COUNTERS = new HashMap<>();
    static int nextUserId = 1, nextTransaction = 1;
    static final Random RANDOM = new Random();

    static int[] counter(Account a, String kind, String task) {
        return COUNTERS.computeIfAbsent(a.id + "|" + LocalDate.now() + "|" + kind + "|" + task, k -> new int[2]);
    }

    static Account byMobile(String mobile) {
        for (Account a : ACCOUNTS.values()) if (a.mobile.equals(mobile)) return a;
        return null;
    }

    static Account byPin(String pin) {
        for (Account a : ACCOUNTS.values()) if (a.pin.equals(pin)) return a;
        return null;
    }

    static List<Account> referredBy(Account a) {
        List<Account> list = new ArrayList<>();
        for (Account m : ACCOUNTS.values()) if (a.id.equals(m.referrer)) list.add(m);
        return list;
    }

    static int downline(Account a) {
        int count = 0;
        for (Account m : referredBy(a)) count += 1 + downline(m);
        return count;
    }

    static String newPin() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(letters.charAt(RANDOM.nextInt(letters.length())));
            if (byPin(sb.toString()) == null) return sb.toString();
        }
    }

    static String newToken() { return UUID.randomUUID().toString().replace("-", ""); }

    // ---------------------------------------------------------------- answers

    /** A map with status and message followed by the given key/value pairs. */
    static Map<String, Object> answer(String status, String message, Object... kv) {
        Map<String, Object> m = obj("status", status, "message", message);
        m.putAll(obj(kv));
        return m;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String message, Object... kv) { return answer("success", message, kv); }
    static Map<String, Object> fail(String message) { return answer("fail", message); }

    static Map<String, Object> session(Account a) {
        return ok("Welcome " + a.username, "user_id", a.id, "username", a.username, "email", a.email,
                "mobile_no", a.mobile, "pin", a.pin, "token", a.token);
    }

    static Map<String, String> row(String name, String accountId, String point, String amount, String currency,
                                   String chargeAmount, String charge, String chargeType, String activePercentage,
                                   String finalAmount) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("name", name);
        r.put("transaction_id", String.format("TXN%06d", nextTransaction++));
        r.put("account_id", accountId);
        r.put("point", point);
        r.put("amount", amount);
        r.put("currency", currency);
        r.put("charge_amount", chargeAmount);
        r.put("charge", charge);
        r.put("charge_type", chargeType);
        r.put("active_percentage", activePercentage);
        r.put("final_amount", finalAmount);
        r.put("status", "Pending");
        r.put("request_date", LocalDate.now().format(ROW_DATE));
        r.put("reason", "");
        return r;
    }

    /** A positive whole number of at most 9 digits, else -1. */
    static long positive(String v) {
        return v.matches("\\d{1,9}") && Long.parseLong(v) > 0 ? Long.parseLong(v) : -1;
    }

    static String money(BigDecimal v) { return v.stripTrailingZeros().toPlainString(); }

    static BigDecimal decimal(String v) {
        try { return new BigDecimal(v); } catch (NumberFormatException e) { return BigDecimal.ZERO; }
    }

    /** Deducts a redeem amount (a Pending row) if it is a positive integer within the balance. */
    static Map<String, Object> redeem(Account a, String amount, Map<String, String> newRow) {
        long points = positive(amount);
        if (points < 0) return fail("Please enter a valid amount.");
        if (points > a.balance()) return fail("Your available balance is " + a.balance() + " coins.");
        a.rows.add(newRow);
        return ok("Your request of " + points + " coins has been received. It is Pending.",
                "balance", String.valueOf(a.balance()));
    }

    // ---------------------------------------------------------------- endpoints

    /** Form fields; a missing field reads as "". */
    static class Form extends HashMap<String, String> {
        @Override public String get(Object key) { String v = super.get(key); return v == null ? "" : v; }
    }

    interface Endpoint { Map<String, Object> handle(Form f, Account a, String base); }

    /** Endpoints that need no account. */
    static final Map<String, Endpoint> PUBLIC = new HashMap<>();
    /** Endpoints that need a known user_id (else session_expired). */
    static final Map<String, Endpoint> USER = new HashMap<>();

    static {
        PUBLIC.put("login", (f, x, base) -> {
            Account a = byMobile(f.get("mobile"));
            if (a == null || !a.password.equals(f.get("password"))) return fail("Wrong mobile number or password.");
            a.token = newToken();
            return session(a);
        });

        PUBLIC.put("register", (f, x, base) -> {
            String mobile = f.get("mobile"), code = f.get("referral_code");
            if (f.get("username").isEmpty() || f.get("email").isEmpty() || mobile.isEmpty() || f.get("password").isEmpty())
                return fail("Please fill in every field.");
            if (!mobile.matches("\\d{10}")) return fail("Please enter a valid 10-digit mobile number.");
            if (byMobile(mobile) != null) return fail("This mobile number is already registered.");
            Account referrer = code.isEmpty() ? null : byPin(code);
            if (!code.isEmpty() && referrer == null) return fail("Invalid referral code.");
            Account a = new Account();
            a.id = String.valueOf(nextUserId++);
            a.username = f.get("username");
            a.email = f.get("email");
            a.mobile = mobile;
            a.password = f.get("password");
            a.pin = newPin();
            a.token = newToken();
            a.welcome = n("bonus_welcome");
            if (referrer != null) {
                a.referrer = referrer.id;
                a.friend = n("bonus_friend");
                referrer.referral += n("bonus_referral");
            }
            ACCOUNTS.put(a.id, a);
            return session(a);
        });

        PUBLIC.put("getGiftVoucherList", (f, x, base) -> {
            List<Object> content = new ArrayList<>();
            for (String[] v : VOUCHERS)
                content.add(obj("name", v[0], "amount", v[1], "charge", v[2], "finalAmount", v[3],
                        "logo", base + "img/" + v[4] + ".png"));
            return ok("Gift vouchers", "content", content);
        });

        PUBLIC.put("admin/settings", (f, x, base) -> {
            SETTINGS.putAll(f);
            return ok("Settings updated: " + String.join(", ", new TreeSet<>(f.keySet())));
        });

        USER.put("admin/block", (f, a, base) -> {
            a.blocked = true;
            return ok("Account " + a.id + " blocked");
        });

        USER.put("menuRequest", (f, a, base) -> {
            if (a.blocked) return fail("Your account has been blocked.");
            int client;
            try { client = Integer.parseInt(f.get("version_code")); } catch (NumberFormatException e) { client = 0; }
            if (client < n("min_version"))
                return answer("update", "A new version is available. Please update the app to continue.",
                        "package_name", s("package_name"));
            return ok(client == n("current_version") ? "Welcome back " + a.username : "A new version is available.",
                    "balance", String.valueOf(a.balance()),
                    "banner", List.of(s("ads_banner").split(",")),
                    "full", List.of(s("ads_full").split(",")),
                    "video", List.of(s("ads_video").split(",")),
                    "facebook", s("facebook_page"), "youtube", s("youtube_page"),
                    "static_message", s("static_message"),
                    "join_app", obj("join_description", s("join_description"), "join_link", s("telegram_link"),
                            "join_logo", base + "img/join_logo.png"),
                    "facebook_ad", obj("facebook_Banner", s("fb_banner"), "facebook_interestitial", s("fb_interstitial"),
                            "facebook_Native", s("fb_native")),
                    "package_name", s("package_name"),
                    "version_code", s("current_version"));
        });

        USER.put("shareRequest", (f, a, base) -> ok("Join me and earn coins every day! Sign up with my referral code "
                + a.pin + " and get a welcome gift: " + s("app_link")));
        USER.put("shareTelegram", (f, a, base) -> ok(s("telegram_link")));
        USER.put("shareYoutube", (f, a, base) -> ok(s("youtube_video_link")));

        USER.put("getTaskData", (f, a, base) -> {
            List<Object> content = new ArrayList<>();
            for (int i = 0; i < TASKS.size(); i++) {
                String t = TASKS.get(i);
                boolean done = i % 2 == 0 ? counter(a, "ins", t)[0] >= n("target_install")
                        : counter(a, "imp", t)[0] >= n("target_impression");
                content.add(obj("name", t, "isComplete", done ? "1" : "0"));
            }
            return ok("Today's tasks", "content", content);
        });

        USER.put("getTask", (f, a, base) -> {
            String t = f.get("task_name");
            if (!TASKS.contains(t)) return fail("Unknown task.");
            if (counter(a, "imp", t)[0] >= n("target_impression")) return fail("Today's target for " + t + " is complete.");
            return ok("Stay on this page for " + n("impression_time") + " seconds to earn "
                    + n("credit_impression") + " coins.", "impression_time", String.valueOf(n("impression_time")));
        });

        USER.put("getClickConfigs", (f, a, base) -> {
            String t = f.get("task_name");
            if (!TASKS.contains(t)) return fail("Unknown task.");
            Map<String, Object> m = ok("Today's progress for " + t);
            String[][] kinds = {{"Impression", "imp", t}, {"Install", "ins", t}, {"Video", "vid", "-"}, {"Click", "clk", t}};
            for (String[] k : kinds) {
                int total = n("target_" + k[0].toLowerCase());
                int[] c = counter(a, k[1], k[2]);
                m.put("total" + k[0], String.valueOf(total));
                m.put("success" + k[0], String.valueOf(Math.min(c[0], total)));
                m.put("fail" + k[0], String.valueOf(c[1]));
            }
            return m;
        });

        USER.put("getInsurancepolicy", (f, a, base) -> articles("Policies", POLICIES));
        USER.put("getFAQDetails", (f, a, base) -> articles("FAQ", FAQ));

        USER.put("addTImp", (f, a, base) -> {
            String t = f.get("task_name");
            if (!TASKS.contains(t)) return fail("Unknown task.");
            int[] c = counter(a, "imp", t);
            int total = n("target_impression");
            if (c[0] >= total) return fail("Today's target for " + t + " is complete.");
            String msg;
            if (f.get("impression_flag").equals("1")) {
                c[0]++;
                a.task += n("credit_impression");
                msg = "You earned " + n("credit_impression") + " coins.";
            } else {
                c[1]++;
                msg = "Task not finished, no coins this time.";
            }
            return ok(msg, "balance", String.valueOf(a.balance()), "totalImpression", String.valueOf(total),
                    "successImpression", String.valueOf(c[0]), "failImpression", String.valueOf(c[1]));
        });

        USER.put("addTVid", (f, a, base) -> {
            if (!f.get("session_token").equals(a.token))
                return answer("session_expired", "Your session has expired. Please log in again.");
            int[] c = counter(a, "vid", "-");
            int total = n("target_video");
            if (c[0] >= total) return fail("Today's video target is complete.");
            String msg;
            if (f.get("reward_status").equals("1")) {
                c[0]++;
                a.task += n("credit_video");
                msg = "You earned " + n("credit_video") + " coins.";
            } else {
                c[1]++;
                msg = "Video not finished, no coins this time.";
            }
            return ok(msg, "balance", String.valueOf(a.balance()), "totalVideo", String.valueOf(total),
                    "successVideo", String.valueOf(c[0]), "failVideo", String.valueOf(c[1]));
        });

        USER.put("addTIns", (f, a, base) -> {
            String t = f.get("task_name"), pkg = f.get("package_name");
            if (!TASKS.contains(t)) return fail("Unknown task.");
            if (a.rewardedPackages.contains(pkg)) return fail("This app has already been rewarded.");
            int[] c = counter(a, "ins", t);
            if (c[0] >= n("target_install")) return fail("Today's install target for " + t + " is complete.");
            String msg;
            if (f.get("success_text").equals("1")) {
                c[0]++;
                a.install += n("credit_install");
                a.rewardedPackages.add(pkg);
                msg = "You earned " + n("credit_install") + " coins.";
            } else {
                c[1]++;
                msg = "Install not completed, no coins this time.";
            }
            return ok(msg, "balance", String.valueOf(a.balance()));
        });

        USER.put("getWalletInfo", (f, a, base) -> ok("Wallet",
                "total_credit", String.valueOf(a.totalCredit()), "my_credit", String.valueOf(a.task),
                "welcome_coin", String.valueOf(a.welcome), "friend_credit", String.valueOf(a.friend),
                "install_credit", String.valueOf(a.install), "referral_credit", String.valueOf(a.referral),
                "pending_withdrawal", String.valueOf(a.withdrawn(true)),
                "total_withdrawal", String.valueOf(a.withdrawn(false))));

        USER.put("balanceHistory", (f, a, base) -> {
            List<Object> content = new ArrayList<>(a.rows);
            Collections.reverse(content);
            return ok(content.isEmpty() ? "No requests yet" : "Request history",
                    "balance", String.valueOf(a.balance()), "content", content);
        });

        USER.put("getNetworkInfo", (f, a, base) -> {
            List<Account> team = referredBy(a);
            List<Object> content = new ArrayList<>();
            for (Account m : team)
                content.add(obj("id", m.id, "mobile_no", m.mobile, "username", m.username,
                        "block_status", m.blocked ? "Blocked" : "Active",
                        "user_count", String.valueOf(referredBy(m).size()),
                        "total_user_count", String.valueOf(downline(m)),
                        "all_total_user", String.valueOf(team.size())));
            return ok("You have referred " + team.size() + (team.size() == 1 ? " member" : " members"),
                    "content", content);
        });

        USER.put("saveDomesticRequest", (f, a, base) -> redeem(a, f.get("amount"),
                row(f.get("payment_type"), a.mobile, f.get("amount"), f.get("final_amount"), "", "", "", "", "",
                        f.get("final_amount"))));

        USER.put("savePaytmRequest", (f, a, base) -> redeem(a, f.get("amount"),
                row(f.get("payment_option"), a.mobile, f.get("amount"), f.get("amount"), "", "", "", "", "",
                        f.get("amount"))));

        USER.put("balanceRequest", (f, a, base) -> {
            Map<String, Object> m = ok("Transfer settings");
            for (String k : BR_KEYS) m.put(k, s("br_" + k));
            m.put("paytmNumber", a.mobile);
            return m;
        });

        USER.put("balanceTransferRequest", (f, a, base) -> {
            long points = positive(f.get("point"));
            long minimum = n("br_minimum_point");
            if (points < minimum) return fail("Minimum transfer is " + minimum + " points.");
            if (points > a.balance()) return fail("Your available balance is " + a.balance() + " points.");
            BigDecimal amount = BigDecimal.valueOf(points).multiply(decimal(s("br_rate")))
                    .divide(decimal(s("br_point")).max(BigDecimal.ONE), 2, RoundingMode.HALF_UP);
            a.rows.add(row(f.get("payment_type"), f.get("mobile_number"), String.valueOf(points), money(amount),
                    f.get("currency"), f.get("transfer_charge"), f.get("charge"), f.get("charge_type"), f.get("charge"),
                    money(amount.subtract(decimal(f.get("transfer_charge"))))));
            return ok("Your transfer of " + points + " points has been received. It is Pending.",
                    "balance", String.valueOf(a.balance()));
        });
    }

    static Map<String, Object> articles(String message, String[][] data) {
        List<Object> content = new ArrayList<>();
        for (String[] e : data) content.add(obj("title", e[0], "answer", e[1], "type", e[2]));
        return ok(message, "content", content);
    }

    // ---------------------------------------------------------------- JSON, forms, images, HTTP

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        if (o instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (sb.length() > 1) sb.append(',');
                sb.append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (o instanceof List) {
            sb.append('[');
            for (Object v : (List<?>) o) sb.append(sb.length() > 1 ? "," : "").append(json(v));
            return sb.append(']').toString();
        }
        String s = o == null ? "" : o.toString(); // every scalar is a string
        sb.append('"');
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    static void parseForm(String text, Form f) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8).trim();
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).trim();
            f.put(k, v);
        }
    }

    static final Map<String, byte[]> IMAGES = new HashMap<>();

    /** A 64x64 solid-colour PNG; the colour comes from the name. */
    static byte[] png(String name) throws IOException {
        byte[] cached = IMAGES.get(name);
        if (cached != null) return cached;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x303030 | (name.hashCode() & 0xC0C0C0);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        IMAGES.put(name, out.toByteArray());
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if (path.startsWith("img/")) {
                String name = path.substring(4);
                if (ex.getRequestMethod().equals("GET") && name.matches("[A-Za-z0-9_-]+\\.png"))
                    send(ex, 200, "image/png", png(name.substring(0, name.length() - 4)));
                else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Form f = new Form();
            parseForm(ex.getRequestURI().getRawQuery(), f);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), f);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isEmpty()
                    ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host) + "/";
            Map<String, Object> result;
            if (PUBLIC.containsKey(path)) {
                result = PUBLIC.get(path).handle(f, null, base);
            } else if (USER.containsKey(path)) {
                Account a = ACCOUNTS.get(f.get("user_id"));
                result = a == null ? answer("session_expired", "Your session has expired. Please log in again.")
                        : USER.get(path).handle(f, a, base);
            } else {
                send(ex, 404, "application/json; charset=utf-8",
                        json(fail("Unknown method: " + path)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", json(result).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    json(fail("Server error")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiServer::handle); // no executor: requests run one at a time
        server.start();
        System.out.println("ApiServer listening on " + server.getAddress().getPort());
        System.out.flush();
    }
}
