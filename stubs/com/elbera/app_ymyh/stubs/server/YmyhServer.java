// Stand-in for the app's REST server (which is not to be had): an HTTP server on this machine that
// answers every "reqs" of UserService, AlbumService, MiscService and OrderService
// (GET/POST /service?v=1&reqs=<code>&k=v...&format=pb|json), computing each answer from the request
// and from users, codes, addresses, carts, orders, albums, coupons and feedback kept in memory.
// No SMS is sent: a verification code or a reset password is read with codeFor / newPasswordFor.
package com.elbera.app_ymyh.stubs.server;

import com.elbera.network.game.protocol.message.GameMessageProtos.DataQueryResponse;
import com.elbera.network.game.protocol.model.DrawProtos.PBAlbum;
import com.elbera.network.game.protocol.model.DrawProtos.PBFeed;
import com.elbera.network.game.protocol.model.GameBasicProtos.PBBuyItem;
import com.elbera.network.game.protocol.model.GameBasicProtos.PBBuyRecorderItem;
import com.elbera.network.game.protocol.model.GameBasicProtos.PBDiscount;
import com.elbera.network.game.protocol.model.GameBasicProtos.PBGameItem;
import com.elbera.network.game.protocol.model.GameBasicProtos.PBGameUser;
import com.elbera.network.game.protocol.model.GameBasicProtos.PBPost;
import com.elbera.network.game.protocol.model.GameBasicProtos.PBWdOrderItem;
import com.elbera.network.game.protocol.model.OpusProtos.PBOpus;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.protobuf.InvalidProtocolBufferException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YmyhServer {

    /** Result codes, read by the app as strings_shell.xml tells them; 0 is success. */
    public static final int OK = 0;
    public static final int BAD_REQUEST = 10001;  // a parameter or part is missing or malformed
    public static final int NO_USER = 20005;      // err_20005: the phone (or user) is not registered
    public static final int BAD_PASSWORD = 20010; // err_20010: wrong password
    public static final int HAS_USER = 20033;     // msg_register_has_user
    public static final int BAD_CODE = 20057;     // msg_password_md_error: wrong verification code
    public static final int NOT_FOUND = 30001;    // no such pattern, address, cart item, album, order of this user
    public static final int BAD_STATE = 30002;    // the order's status does not allow this

    /** PBWdOrderItem.order_status, as arrays_shop.xml order_status names them. */
    static final int AWAITING_PAYMENT = 0, PAID = 2, PAY_FAILED = 3, REFUND_ASKED = 4, REFUND_REFUSED = 5,
            PAY_CANCELLED = 6, IN_PRODUCTION = 7, SHIPPED = 8, COMPLETED = 9;
    /** PBDiscount.status of a coupon that has been used (the app shows any status but 0 as unavailable). */
    static final int COUPON_USED = 1;

    private final HttpServer http;
    private final Catalog catalog = Catalog.load();
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private int lastId = 100000;

    private final Map<String, PBGameUser> users = new LinkedHashMap<String, PBGameUser>(); // by user id
    private final Map<String, String> phones = new HashMap<String, String>();   // phone -> user id
    private final Map<String, String> unionIds = new HashMap<String, String>(); // WeChat unionid -> user id
    private final Map<String, String> codes = new HashMap<String, String>();    // phone -> verification code
    private final Map<String, String> sentPasswords = new HashMap<String, String>(); // phone -> reset password
    private final Map<String, Map<String, PBPost>> addresses = new HashMap<String, Map<String, PBPost>>();
    private final Map<String, Map<String, PBBuyItem>> carts = new HashMap<String, Map<String, PBBuyItem>>();
    private final Map<String, Map<String, PBDiscount>> coupons = new HashMap<String, Map<String, PBDiscount>>();
    private final Map<String, Map<String, PBFeed>> albums = new HashMap<String, Map<String, PBFeed>>();
    private final Map<String, PBOpus> opuses = new HashMap<String, PBOpus>(); // album opus as created, by id
    private final Map<String, Integer> opusOpen = new HashMap<String, Integer>(); // its "open" flag as sent
    private final Map<String, PBWdOrderItem> orders = new LinkedHashMap<String, PBWdOrderItem>(); // by order id
    private final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
    private final Map<String, Part> photos = new HashMap<String, Part>(); // uploads by file name

    /** A multipart part or an uploaded photo: its content type and bytes. */
    private static final class Part {
        final String type;
        final byte[] data;

        Part(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** Ends a request with a result code. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code) {
            super(String.valueOf(code), null, false, false);
            this.code = code;
        }
    }

    /** A server on 127.0.0.1 at this port, 0 for any free one; it answers once started. */
    public YmyhServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The endpoint to give the app (system property ymyh.server). */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    // ---- what tests read or do beside the app ----

    /** The verification code last issued for this phone and not yet used, or null. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** The plain password last sent to this phone by a password reset, or null. */
    public synchronized String newPasswordFor(String phone) {
        return sentPasswords.get(phone);
    }

    /** Registers a phone with a plain password, as a code request and setting the password would. */
    public synchronized PBGameUser addUser(String phone, String password) {
        PBGameUser user = users.get(phones.get(phone));
        if (user == null) {
            user = newUser(phone, "");
            phones.put(phone, user.getUserId());
        }
        user = user.toBuilder().setPassword(base64(password)).build();
        users.put(user.getUserId(), user);
        return user;
    }

    public synchronized PBGameUser user(String userId) {
        return users.get(userId);
    }

    public synchronized PBGameUser userByPhone(String phone) {
        return users.get(phones.get(phone));
    }

    public synchronized List<PBBuyItem> cart(String userId) {
        return new ArrayList<PBBuyItem>(cartOf(userId).values());
    }

    /** The user's orders, newest first. */
    public synchronized List<PBWdOrderItem> orders(String userId) {
        return ordersOf(userId);
    }

    /** The user's addresses, the default one first. */
    public synchronized List<PBPost> addresses(String userId) {
        return addressList(userId);
    }

    /** The user's albums, newest first. */
    public synchronized List<PBFeed> albums(String userId) {
        return newestFirst(albumsOf(userId).values());
    }

    /** An album the user uploaded earlier: a cover and `photos` more photos (placeholder PNGs). */
    public synchronized PBFeed addAlbum(String userId, String name, String desc, int photos) throws IOException {
        Part png = new Part("image/png", Catalog.image("family.png"));
        String cover = store(png);
        PBFeed.Builder album = PBFeed.newBuilder().setFeedId(nextId()).setOpusWord(name).setOpusDesc(desc)
                .setOpusImage(cover).setOpusThumbImage(cover).setAlbumNumber(photos);
        for (int i = 0; i < photos; i++) {
            album.addAlbums(PBAlbum.newBuilder().setAlbumId(nextId()).setImage(store(png)));
        }
        albumsOf(userId).put(album.getFeedId(), album.build());
        return album.build();
    }

    /** The album's opus as its upload created it (name, desc, sodo type, tags), or null. */
    public synchronized PBOpus opus(String opusId) {
        return opuses.get(opusId);
    }

    /** The "open" flag sent when the album was created, or null. */
    public synchronized Integer opusOpen(String opusId) {
        return opusOpen.get(opusId);
    }

    /** Every feedback entry: its uid, cont, phone and tp as sent. */
    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<Map<String, String>>(feedback);
    }

    /** The shop ships a paid order; false when there is no such order or it is not paid. */
    public synchronized boolean ship(String orderNumber, String expressNumber) {
        for (PBWdOrderItem order : orders.values()) {
            if (order.getOrderNumber().equals(orderNumber)
                    && (order.getOrderStatus() == PAID || order.getOrderStatus() == IN_PRODUCTION)) {
                putOrder(order.toBuilder().setOrderStatus(SHIPPED).setExpressNumber(expressNumber).build());
                return true;
            }
        }
        return false;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/service")) {
                service(exchange);
            } else if (path.startsWith("/img/")) {
                byte[] image = Catalog.image(path.substring("/img/".length()));
                send(exchange, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
            } else if (path.startsWith("/photo/")) {
                Part photo;
                synchronized (this) {
                    photo = photos.get(path.substring("/photo/".length()));
                }
                send(exchange, photo == null ? 404 : 200, photo == null ? "text/plain" : photo.type,
                        photo == null ? new byte[0] : photo.data);
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void service(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        Map<String, Part> parts = multipart(exchange);
        Object answer;
        synchronized (this) {
            try {
                answer = answer(arg(q, "reqs"), q, parts);
            } catch (Fail e) {
                answer = failure(q, e.code);
            } catch (InvalidProtocolBufferException e) {
                answer = failure(q, BAD_REQUEST);
            }
        }
        if (answer instanceof JsonElement) {
            send(exchange, 200, "application/json; charset=UTF-8", gson.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/x-protobuf", ((DataQueryResponse.Builder) answer).build().toByteArray());
        }
    }

    private static Object failure(Map<String, String> q, int code) {
        return "json".equals(q.get("format")) ? json(code) : DataQueryResponse.newBuilder().setResultCode(code);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
    }

    /** The query string's pairs, each value URL-decoded as UTF-8. */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** The parts of a multipart/form-data body by name; none for other requests. */
    private static Map<String, Part> multipart(HttpExchange exchange) throws IOException {
        Map<String, Part> parts = new HashMap<String, Part>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        // A Content-Type header set by the app's interceptor replaces Retrofit's multipart one; the
        // body's first line, "--boundary", still names the boundary then.
        String first = new String(body, 0, Math.min(body.length, 200), StandardCharsets.ISO_8859_1);
        if (type == null || !type.startsWith("multipart/")) {
            type = first.startsWith("--") && first.contains("\r\n") ? "boundary=" + first.substring(2, first.indexOf("\r\n")) : "";
        }
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!boundary.find()) {
            return parts;
        }
        // with a CRLF in front, every delimiter reads "\r\n--boundary"
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            int headersEnd = indexOf(data, blankLine, start);
            int next = headersEnd < 0 ? -1 : indexOf(data, delimiter, headersEnd + blankLine.length);
            if (next < 0) {
                break; // the closing delimiter, "--boundary--"
            }
            String headers = new String(data, start, headersEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(headers);
            Matcher partType = Pattern.compile("(?i)content-type: *([^\r\n]*)").matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), new Part(partType.find() ? partType.group(1).trim() : "",
                        Arrays.copyOfRange(data, headersEnd + blankLine.length, next)));
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- the requests ----

    private Object answer(String reqs, Map<String, String> q, Map<String, Part> parts) throws IOException {
        String uid = arg(q, "uid");
        switch (reqs) {
            // UserService
            case "ulogin":
                if (!arg(q, "phone").matches("[0-9]+")) { // not a phone number
                    throw new Fail(BAD_REQUEST);
                }
                return pb().setUser(signIn(arg(q, "phone"), arg(q, "pwd")));
            case "ubindwx":
                return pb().setUser(bindWeChat(arg(q, "unionid"), arg(q, "nn"), arg(q, "pwd")));
            case "guinfo": {
                PBGameUser user = member(arg(q, "tid"));
                return pb().setUser(user.getUserId().equals(uid) ? user : user.toBuilder().clearPassword().build());
            }
            case "uuinfo": {
                PBGameUser sent = PBGameUser.parseFrom(part(parts, "meta_data").data);
                PBGameUser.Builder user = member(uid).toBuilder();
                if (sent.hasNickName()) {
                    user.setNickName(sent.getNickName());
                }
                if (sent.hasGender()) {
                    user.setGender(sent.getGender());
                }
                if (!sent.getPassword().isEmpty()) {
                    user.setPassword(sent.getPassword());
                }
                users.put(uid, user.build());
                return json(OK);
            }
            case "uuavatar": {
                String avatar = store(part(parts, "image"));
                users.put(uid, member(uid).toBuilder().setAvatar(avatar).build());
                return json(OK, new JsonPrimitive(avatar));
            }
            case "ufeedbk": {
                if (arg(q, "cont").trim().isEmpty() || arg(q, "phone").trim().isEmpty()) {
                    throw new Fail(BAD_REQUEST);
                }
                Map<String, String> entry = new LinkedHashMap<String, String>();
                for (String key : new String[] { "uid", "cont", "phone", "tp" }) {
                    entry.put(key, arg(q, key));
                }
                feedback.add(entry);
                return json(OK);
            }

            // MiscService
            case "gwlbss": {
                DataQueryResponse.Builder response = pb();
                for (Catalog.Pattern pattern : catalog.patterns.values()) {
                    if (pattern.style == num(q, "style", -1) && pattern.shape == num(q, "tp", -1)) {
                        response.addItemList(item(pattern));
                    }
                }
                return response;
            }
            case "regwph": {
                String phone = required(q, "phone");
                PBGameUser user = users.get(phones.get(phone));
                if (user == null) {
                    user = newUser(phone, "");
                    phones.put(phone, user.getUserId());
                } else if (!user.getPassword().isEmpty()) {
                    throw new Fail(HAS_USER);
                }
                codes.put(phone, sixDigits());
                return pb().setUser(user);
            }
            case "sendmd": {
                String phone = required(q, "phone");
                if (!phones.containsKey(phone)) {
                    throw new Fail(NO_USER);
                }
                codes.put(phone, sixDigits());
                return json(OK);
            }
            case "spwmd": {
                String phone = arg(q, "phone");
                PBGameUser user = users.get(phones.get(phone));
                if (user == null || !user.getUserId().equals(uid)) {
                    throw new Fail(NO_USER);
                }
                useCode(phone, arg(q, "mdcode"));
                user = user.toBuilder().setPassword(required(q, "pwd")).build();
                users.put(uid, user);
                return pb().setUser(user);
            }
            case "sendPassword": {
                String phone = arg(q, "phone");
                PBGameUser user = users.get(phones.get(phone));
                if (user == null) {
                    throw new Fail(NO_USER);
                }
                useCode(phone, arg(q, "mdcode"));
                String password = sixDigits();
                users.put(user.getUserId(), user.toBuilder().setPassword(base64(password)).build());
                sentPasswords.put(phone, password);
                return json(OK);
            }

            // AlbumService
            case "gopsfu":
                member(uid);
                return pb().addAllFeed(page(newestFirst(albumsOf(uid).values()), q));
            case "cops": {
                PBOpus sent = PBOpus.parseFrom(part(parts, "meta_data").data);
                PBGameUser author = member(uid);
                String photo = store(part(parts, "image"));
                String id = nextId();
                albumsOf(uid).put(id, PBFeed.newBuilder().setFeedId(id).setOpusWord(sent.getName())
                        .setOpusDesc(sent.getDesc()).setOpusImage(photo).setOpusThumbImage(photo).setAlbumNumber(0).build());
                opuses.put(id, sent.toBuilder().setOpusId(id).setCreateDate(now())
                        .setAuthor(PBGameUser.newBuilder().setUserId(uid).setNickName(author.getNickName())).build());
                opusOpen.put(id, num(q, "open", 0));
                return pb().setOpus(opuses.get(id));
            }
            case "cfeed": {
                PBFeed album = found(albumsOf(uid).get(arg(q, "opid")));
                PBAlbum photo = PBAlbum.newBuilder().setAlbumId(nextId()).setImage(store(part(parts, "image"))).build();
                album = album.toBuilder().addAlbums(photo).setAlbumNumber(album.getAlbumsCount() + 1).build();
                albumsOf(uid).put(album.getFeedId(), album);
                return pb().setSingFeed(album);
            }
            case "dops":
                albumsOf(uid).remove(found(albumsOf(uid).get(arg(q, "opid"))).getFeedId());
                return json(OK);
            case "dfeed": {
                PBFeed album = found(albumsOf(uid).get(arg(q, "opid")));
                for (int i = 0; i < album.getAlbumsCount(); i++) {
                    if (album.getAlbums(i).getAlbumId().equals(arg(q, "fid"))) {
                        album = album.toBuilder().removeAlbums(i).setAlbumNumber(album.getAlbumsCount() - 1).build();
                        albumsOf(uid).put(album.getFeedId(), album);
                        return json(OK);
                    }
                }
                throw new Fail(NOT_FOUND);
            }
            case "cbitem": {
                member(uid);
                Catalog.Pattern pattern = found(catalog.patterns.get(arg(q, "itnum")));
                PBBuyItem item = PBBuyItem.newBuilder().setBuyItemId(nextId()).setName(pattern.name).setItem(item(pattern))
                        .setGoodImageUrl(getUrl() + "/img/" + pattern.demo).setPrintZheng(store(part(parts, "image")))
                        .setBackImageUrl(getUrl() + "/img/" + pattern.image).setBackText(arg(q, "backtext")).build();
                cartOf(uid).put(item.getBuyItemId(), item);
                return pb().setBuyItem(item);
            }

            // OrderService: addresses
            case "gposfu":
                member(uid);
                return pb().addAllPostList(page(addressList(uid), q));
            case "cpos": {
                member(uid);
                PBPost post = post(q, nextId(), addressesOf(uid).isEmpty());
                addressesOf(uid).put(post.getPostId(), post);
                return pb().addPostList(post);
            }
            case "upos": {
                PBPost post = post(q, arg(q, "noid"), found(addressesOf(uid).get(arg(q, "noid"))).getIsDefault());
                addressesOf(uid).put(post.getPostId(), post);
                return pb().addPostList(post);
            }
            case "dpos": {
                Map<String, PBPost> posts = addressesOf(uid);
                PBPost post = posts.remove(found(posts.get(arg(q, "noid"))).getPostId());
                if (post.getIsDefault() && !posts.isEmpty()) {
                    PBPost first = posts.values().iterator().next();
                    posts.put(first.getPostId(), first.toBuilder().setIsDefault(true).build());
                }
                return json(OK);
            }
            case "sdpos": {
                String id = found(addressesOf(uid).get(arg(q, "noid"))).getPostId();
                for (PBPost post : new ArrayList<PBPost>(addressesOf(uid).values())) {
                    addressesOf(uid).put(post.getPostId(), post.toBuilder().setIsDefault(post.getPostId().equals(id)).build());
                }
                return pb().addAllPostList(addressList(uid));
            }

            // OrderService: cart
            case "gblfu":
                member(uid);
                return pb().addAllBuyList(page(new ArrayList<PBBuyItem>(cartOf(uid).values()), q));
            case "dbitem":
                cartOf(uid).remove(found(cartOf(uid).get(arg(q, "buyid"))).getBuyItemId());
                return json(OK);
            case "gbicont": {
                PBBuyItem item = found(cartOf(uid).get(arg(q, "buyid"))).toBuilder().setBackText(arg(q, "backtext")).build();
                cartOf(uid).put(item.getBuyItemId(), item);
                return pb().setBuyItem(item);
            }

            // OrderService: orders
            case "gwolfu":
                member(uid);
                return pb().addAllWoodOrderList(page(ordersOf(uid), q));
            case "corder":
                return pb().setWoodOrder(createOrder(uid, PBWdOrderItem.parseFrom(part(parts, "meta_data").data)));
            case "dwrbid": {
                PBWdOrderItem order = order(uid, arg(q, "wdodid"), AWAITING_PAYMENT, PAY_FAILED, PAY_CANCELLED, COMPLETED);
                orders.remove(order.getOrderId());
                return json(OK);
            }
            case "mrefbno":
                putOrder(order(uid, arg(q, "order_no"), PAID, REFUND_REFUSED).toBuilder().setOrderStatus(REFUND_ASKED).build());
                return json(OK);
            case "uwosta": // the user may only confirm receipt of a shipped order
                if (num(q, "ordersta", -1) != COMPLETED) {
                    throw new Fail(BAD_STATE);
                }
                putOrder(order(uid, arg(q, "order_no"), SHIPPED).toBuilder().setOrderStatus(COMPLETED).build());
                return json(OK);
            case "pwobid":
                return json(OK, charge(uid, q));
            case "pfibid":
                payStatus(uid, arg(q, "order_no"), num(q, "s", -1));
                return json(OK);

            // OrderService: coupons
            case "gdislfu":
                member(uid);
                return pb().addAllDiscountList(page(new ArrayList<PBDiscount>(couponsOf(uid).values()), q));
            case "gdisbc": {
                member(uid);
                PBDiscount coupon = couponsOf(uid).get(arg(q, "discode"));
                return coupon == null ? pb() : pb().addDiscountList(coupon);
            }
            default:
                throw new Fail(BAD_REQUEST);
        }
    }

    private PBGameUser signIn(String phone, String password) {
        PBGameUser user = users.get(phones.get(phone));
        if (user == null || user.getPassword().isEmpty()) {
            throw new Fail(NO_USER);
        }
        if (!user.getPassword().equals(password)) {
            throw new Fail(BAD_PASSWORD);
        }
        return user;
    }

    /** The user bound to this WeChat identity, made on its first sign-in. */
    private PBGameUser bindWeChat(String unionId, String nickname, String password) {
        if (unionId.isEmpty()) {
            throw new Fail(BAD_REQUEST);
        }
        if (!unionIds.containsKey(unionId)) {
            unionIds.put(unionId, newUser(nickname, password).getUserId());
        }
        return users.get(unionIds.get(unionId));
    }

    /** A new user; it gets one of each catalogue coupon. */
    private PBGameUser newUser(String nickname, String password) {
        String id = nextId();
        PBGameUser user = PBGameUser.newBuilder().setUserId(id).setXiaojiNumber(id).setNickName(nickname)
                .setPassword(password).setAvatar("").build();
        users.put(id, user);
        for (Map.Entry<String, Integer> coupon : catalog.coupons.entrySet()) {
            couponsOf(id).put(coupon.getKey(), PBDiscount.newBuilder().setUserId(id).setCode(coupon.getKey())
                    .setDiscountValue(coupon.getValue()).setStatus(0).build());
        }
        return user;
    }

    private void useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            throw new Fail(BAD_CODE);
        }
        codes.remove(phone);
    }

    /**
     * The order sent in meta_data, for the user's cart items and counts it names: the server prices
     * them, takes them out of the cart, numbers the order and keeps the coupon only if it is usable.
     */
    private PBWdOrderItem createOrder(String uid, PBWdOrderItem sent) {
        member(uid);
        if (sent.getBuyitemidsCount() == 0 || sent.getBuyitemidsCount() != sent.getCountsCount()) {
            throw new Fail(BAD_REQUEST);
        }
        PBWdOrderItem.Builder order = sent.toBuilder().clearBuyRecorderItems();
        double total = 0;
        for (int i = 0; i < sent.getBuyitemidsCount(); i++) {
            PBBuyItem item = found(cartOf(uid).get(sent.getBuyitemids(i)));
            int count = sent.getCounts(i);
            if (count < 1) {
                throw new Fail(BAD_REQUEST);
            }
            total += item.getItem().getPrice() * count;
            order.addBuyRecorderItems(PBBuyRecorderItem.newBuilder().setName(item.getName()).setItem(item.getItem())
                    .setCount(count).setGoodImageUrl(item.getGoodImageUrl()).setPrintZheng(item.getPrintZheng()));
        }
        cartOf(uid).keySet().removeAll(sent.getBuyitemidsList());
        String id = nextId();
        order.setOrderId(id).setUserId(uid).setOrderStatus(AWAITING_PAYMENT).setCreateDate(now())
                .setOrderNumber(new SimpleDateFormat("yyyyMMdd").format(new Date()) + id)
                .setTotalPrice(Math.round(total * 100) / 100.0)
                .setDiscountCode(usableCoupon(uid, sent.getDiscountCode()) == null ? "" : sent.getDiscountCode());
        putOrder(order.build());
        return order.build();
    }

    /**
     * The charge of an order that may be paid: its total and express fee less a usable coupon and
     * a known promotion code, in cents; the order keeps the pay type and the coupon.
     */
    private JsonObject charge(String uid, Map<String, String> q) {
        PBWdOrderItem order = order(uid, arg(q, "order_no"), AWAITING_PAYMENT, PAY_FAILED, PAY_CANCELLED);
        if (!order.getOrderId().equals(arg(q, "wdodid"))) {
            throw new Fail(NOT_FOUND);
        }
        PBDiscount coupon = usableCoupon(uid, arg(q, "discode"));
        Integer promotion = catalog.promotions.get(arg(q, "promcode"));
        long amount = Math.round((order.getTotalPrice() + order.getExpressPrice()) * 100)
                - (coupon == null ? 0 : coupon.getDiscountValue()) - (promotion == null ? 0 : promotion);
        int payType = num(q, "tbpnum", order.getPayType());
        putOrder(order.toBuilder().setPayType(payType).setDiscountCode(coupon == null ? "" : coupon.getCode()).build());
        JsonObject charge = new JsonObject();
        charge.addProperty("id", "ch_" + nextId());
        charge.addProperty("order_no", order.getOrderNumber());
        charge.addProperty("amount", Math.max(amount, 0));
        charge.addProperty("currency", "cny");
        charge.addProperty("channel", payType == 4 ? "wx" : "alipay"); // ConfirmOrderActivity: 1 zfb, 4 wx
        charge.addProperty("subject", order.getBuyRecorderItemsCount() + " prints");
        charge.addProperty("paid", false);
        return charge;
    }

    /** The payment screen's answer (0 paid, 1 cancelled, 2 failed) for an order that may be paid. */
    private void payStatus(String uid, String orderNumber, int status) {
        PBWdOrderItem order = order(uid, orderNumber, AWAITING_PAYMENT, PAY_FAILED, PAY_CANCELLED);
        if (status < 0 || status > 2) {
            throw new Fail(BAD_REQUEST);
        }
        PBDiscount coupon = usableCoupon(uid, order.getDiscountCode());
        if (status == 0 && coupon != null) {
            couponsOf(uid).put(coupon.getCode(), coupon.toBuilder().setStatus(COUPON_USED).build());
        }
        putOrder(order.toBuilder().setOrderStatus(status == 0 ? PAID : status == 1 ? PAY_CANCELLED : PAY_FAILED).build());
    }

    // ---- lookups: each fails with the code the app gets ----

    private PBGameUser member(String uid) {
        PBGameUser user = users.get(uid);
        if (user == null) {
            throw new Fail(NO_USER);
        }
        return user;
    }

    private static <T> T found(T value) {
        if (value == null) {
            throw new Fail(NOT_FOUND);
        }
        return value;
    }

    /** The user's order with this id or number, whose status must be one of those given. */
    private PBWdOrderItem order(String uid, String idOrNumber, int... statuses) {
        for (PBWdOrderItem order : orders.values()) {
            if (order.getUserId().equals(uid)
                    && (order.getOrderId().equals(idOrNumber) || order.getOrderNumber().equals(idOrNumber))) {
                for (int status : statuses) {
                    if (order.getOrderStatus() == status) {
                        return order;
                    }
                }
                throw new Fail(BAD_STATE);
            }
        }
        throw new Fail(NOT_FOUND);
    }

    /** The user's coupon with this code if it is still unused, else null. */
    private PBDiscount usableCoupon(String uid, String code) {
        PBDiscount coupon = couponsOf(uid).get(code);
        return coupon == null || coupon.getStatus() == COUPON_USED ? null : coupon;
    }

    private Map<String, PBPost> addressesOf(String uid) {
        return addresses.computeIfAbsent(uid, k -> new LinkedHashMap<String, PBPost>());
    }

    private Map<String, PBBuyItem> cartOf(String uid) {
        return carts.computeIfAbsent(uid, k -> new LinkedHashMap<String, PBBuyItem>());
    }

    private Map<String, PBDiscount> couponsOf(String uid) {
        return coupons.computeIfAbsent(uid, k -> new LinkedHashMap<String, PBDiscount>());
    }

    private Map<String, PBFeed> albumsOf(String uid) {
        return albums.computeIfAbsent(uid, k -> new LinkedHashMap<String, PBFeed>());
    }

    private List<PBPost> addressList(String uid) {
        List<PBPost> posts = new ArrayList<PBPost>(addressesOf(uid).values());
        posts.sort((a, b) -> Boolean.compare(b.getIsDefault(), a.getIsDefault()));
        return posts;
    }

    private List<PBWdOrderItem> ordersOf(String uid) {
        List<PBWdOrderItem> list = new ArrayList<PBWdOrderItem>();
        for (PBWdOrderItem order : orders.values()) {
            if (order.getUserId().equals(uid)) {
                list.add(0, order);
            }
        }
        return list;
    }

    private void putOrder(PBWdOrderItem order) {
        orders.put(order.getOrderId(), order);
    }

    // ---- building answers ----

    private static DataQueryResponse.Builder pb() {
        return DataQueryResponse.newBuilder().setResultCode(OK);
    }

    private static JsonObject json(int code) {
        JsonObject json = new JsonObject();
        json.addProperty("return", code);
        return json;
    }

    private static JsonObject json(int code, JsonElement data) {
        JsonObject json = json(code);
        json.add("data", data);
        return json;
    }

    private PBGameItem item(Catalog.Pattern pattern) {
        return PBGameItem.newBuilder().setItemNumber(pattern.number).setImageUrl(getUrl() + "/img/" + pattern.image)
                .setDemoImageUrl(getUrl() + "/img/" + pattern.demo).setPrice(pattern.price)
                .setOrgPrice(pattern.orgPrice).setShapeType(pattern.shape).build();
    }

    /** An address from the request's fields; the full address joins province, city, zone and detail. */
    private static PBPost post(Map<String, String> q, String id, boolean isDefault) {
        StringBuilder full = new StringBuilder();
        for (String key : new String[] { "pro", "ci", "zone", "dt" }) {
            if (!arg(q, key).isEmpty()) {
                full.append(full.length() == 0 ? "" : " ").append(arg(q, key));
            }
        }
        return PBPost.newBuilder().setPostId(id).setName(arg(q, "na")).setPhone(arg(q, "phone"))
                .setCountry(arg(q, "country")).setProvince(arg(q, "pro")).setCity(arg(q, "ci")).setZone(arg(q, "zone"))
                .setDetail(arg(q, "dt")).setZipCode(arg(q, "zc")).setFullAddress(full.toString()).setIsDefault(isDefault)
                .build();
    }

    /** Keeps an uploaded photo and answers the URL it is served at. */
    private String store(Part image) {
        String type = image.type.isEmpty() ? "application/octet-stream" : image.type;
        String name = nextId() + (type.contains("png") ? ".png" : ".jpg");
        photos.put(name, new Part(type, image.data));
        return getUrl() + "/photo/" + name;
    }

    private static Part part(Map<String, Part> parts, String name) {
        Part part = parts.get(name);
        if (part == null) {
            throw new Fail(BAD_REQUEST);
        }
        return part;
    }

    private static String arg(Map<String, String> q, String name) {
        String value = q.get(name);
        return value == null ? "" : value;
    }

    private static String required(Map<String, String> q, String name) {
        if (arg(q, name).isEmpty()) {
            throw new Fail(BAD_REQUEST);
        }
        return arg(q, name);
    }

    private static int num(Map<String, String> q, String name, int missing) {
        try {
            return q.containsKey(name) ? Integer.parseInt(q.get(name)) : missing;
        } catch (NumberFormatException e) {
            throw new Fail(BAD_REQUEST);
        }
    }

    /** pgo (offset) and pgt (count) of the request applied to the list. */
    private static <T> List<T> page(List<T> all, Map<String, String> q) {
        int from = Math.min(Math.max(num(q, "pgo", 0), 0), all.size());
        int to = Math.min(all.size(), from + Math.max(num(q, "pgt", all.size()), 0));
        return new ArrayList<T>(all.subList(from, to));
    }

    private static <T> List<T> newestFirst(Collection<T> values) {
        List<T> list = new ArrayList<T>(values);
        Collections.reverse(list);
        return list;
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    /** A verification code or a reset password. */
    private String sixDigits() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static String base64(String password) {
        return Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
    }
}
