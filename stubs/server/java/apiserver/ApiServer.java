/*
 * The replacement API server: a small working stand-in for the app's own server, which can't be had.
 * NanoHTTPD on 127.0.0.1, all state in memory, the catalogue (shop categories, shops and goods,
 * doctors, banners, FAQ, ads, pet varieties and foods, videos) from /apiserver/catalog.json,
 * uploads copied into a temporary folder and served back under <url>files/<name>.
 * Every API answer is {"code":int,"msg":string,"data":...}.
 *
 * State for tests (read and write them under synchronized (server) while requests may run):
 *   users, pets, records, questions, answers, messages, shows, showComments, orders, shopComments,
 *   suggestions: id -> JSONObject with the keys the app reads (users also keep "password", the
 *   opaque DES text the app sent); tokens: token -> uid.
 *   smsCode(mobile) is the last code code/get sent to that mobile; tokenFor(uid) logs a user in
 *   (for example a catalogue doctor); setOrderStatus(orderID, status) stands in for the payment
 *   provider's notice (2 booked, 8 done).
 */
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import fi.iki.elonen.NanoHTTPD;

public class ApiServer extends NanoHTTPD {

    /** Codes the screens handle (core.md "Wire format"). */
    public static final int OK = 0;
    public static final int NOT_LOGGED_IN = 1;
    public static final int NOT_FOUND = 1;
    public static final int FAILED = 2;
    public static final int UNKNOWN_ACCOUNT = -1;
    public static final int EMPTY_FIELD = 1048580;
    public static final int INVALID_FIELD = 33554433;

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset ISO = Charset.forName("ISO-8859-1");
    private static final int RECORD_PAGE = 10;

    public final Map<Integer, JSONObject> users = new TreeMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    public final Map<Integer, JSONObject> pets = new TreeMap<>();
    public final Map<Integer, JSONObject> records = new TreeMap<>();
    public final Map<Integer, JSONObject> questions = new TreeMap<>();
    public final Map<Integer, JSONObject> answers = new TreeMap<>();
    public final Map<Integer, JSONObject> messages = new TreeMap<>();
    public final Map<Integer, JSONObject> shows = new TreeMap<>();
    public final Map<Integer, JSONObject> showComments = new TreeMap<>();
    public final Map<String, JSONObject> orders = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> shopComments = new TreeMap<>();
    public final List<JSONObject> suggestions = new ArrayList<>();
    /** "operate:mobile" -> code; "type:otheruid" -> uid. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Integer> identities = new HashMap<>();

    private final JSONObject rawCatalog;
    private JSONObject catalog;
    private String base;
    private final File uploads;
    private final AtomicInteger fileCounter = new AtomicInteger();
    private final Random random = new Random();
    /** One sequence for every id, so a comment id never equals a show id. */
    private int nextId = 10000;

    public ApiServer(int port) {
        super("127.0.0.1", port);
        try {
            InputStream in = ApiServer.class.getResourceAsStream("/apiserver/catalog.json");
            rawCatalog = JSON.parseObject(new String(readAll(in), UTF8));
            in.close();
            uploads = java.nio.file.Files.createTempDirectory("apiserver-uploads").toFile();
        } catch (IOException e) {
            throw new IllegalStateException("apiserver: " + e.getMessage(), e);
        }
        for (Object o : rawCatalog.getJSONArray("doctors")) {
            JSONObject d = (JSONObject) o;
            JSONObject u = new JSONObject();
            u.put("uid", d.getIntValue("uid"));
            u.put("nickname", d.getString("dName"));
            u.put("icon", d.getString("icon"));
            users.put(d.getIntValue("uid"), u);
        }
    }

    public static void main(String[] args) throws Exception {
        final ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start(SOCKET_READ_TIMEOUT, false);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                server.stop();
            }
        });
        System.out.println(server.url());
    }

    @Override
    public void start(int timeout, boolean daemon) throws IOException {
        super.start(timeout, daemon);
        synchronized (this) {
            base = "http://127.0.0.1:" + getListeningPort() + "/";
            catalog = (JSONObject) expand(JSON.parseObject(rawCatalog.toJSONString()));
            for (JSONObject u : users.values()) {
                u.put("icon", abs(u.getString("icon")));
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        File[] files = uploads.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        uploads.delete();
    }

    /** "http://127.0.0.1:<port>/" once started. */
    public String url() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    // ---------------------------------------------------------------- test access

    public synchronized String smsCode(String mobile) {
        return lastCodes.get(mobile);
    }

    public synchronized String tokenFor(int uid) {
        return newToken(users.get(uid));
    }

    public synchronized JSONObject userByMobile(String mobile) {
        for (JSONObject u : users.values()) {
            if (mobile.equals(u.getString("mobile"))) {
                return u;
            }
        }
        return null;
    }

    public synchronized void setOrderStatus(String orderID, int status) {
        orders.get(orderID).put("status", status);
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri().replaceAll("/+", "/");
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        try {
            if (path.startsWith("img/")) {
                byte[] png = png(path);
                return newFixedLengthResponse(Response.Status.OK, "image/png", new ByteArrayInputStream(png), png.length);
            }
            if (path.startsWith("files/")) {
                return uploaded(path.substring(6));
            }
            if (path.startsWith("faq/answer/") || path.startsWith("videos/")) {
                return page(path);
            }
            Params p = read(session);
            JSONObject answer;
            synchronized (this) {
                answer = api(path, p);
            }
            byte[] body = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect,
                    SerializerFeature.WriteMapNullValue).getBytes(UTF8);
            Response.Status status = answer.getIntValue("code") == 404 ? Response.Status.NOT_FOUND : Response.Status.OK;
            return newFixedLengthResponse(status, "application/json; charset=utf-8", new ByteArrayInputStream(body), body.length);
        } catch (Exception e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
        }
    }

    /** Query, urlencoded form and multipart parameters alike; file parts are kept as served URLs. */
    private Params read(IHTTPSession session) throws IOException, ResponseException {
        Params p = new Params();
        String type = session.getHeaders().get("content-type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            p.values.putAll(session.getParms());
            readMultipart(session, type, p);
        } else {
            if (type != null && !type.toLowerCase().contains("charset")) {
                session.getHeaders().put("content-type", type + "; charset=UTF-8");
            }
            session.parseBody(new HashMap<String, String>());
            p.values.putAll(session.getParms());
        }
        return p;
    }

    private void readMultipart(IHTTPSession session, String type, Params p) throws IOException {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        String length = session.getHeaders().get("content-length");
        if (!m.find() || length == null) {
            return;
        }
        byte[] body = new byte[Integer.parseInt(length.trim())];
        new DataInputStream(session.getInputStream()).readFully(body);
        byte[] delimiter = ("\r\n--" + m.group(1)).getBytes(ISO);
        int pos = indexOf(body, ("--" + m.group(1)).getBytes(ISO), 0);
        while (pos >= 0) {
            int start = pos + delimiter.length - 2;
            if (start + 1 >= body.length || body[start] == '-') {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(ISO), start);
            int next = headEnd < 0 ? -1 : indexOf(body, delimiter, headEnd + 4);
            if (next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, UTF8);
            String name = headerValue(head, "name");
            String fileName = headerValue(head, "filename");
            if (name != null && fileName != null) {
                p.files.put(name, save(body, headEnd + 4, next, fileName));
            } else if (name != null) {
                p.values.put(name, new String(body, headEnd + 4, next - headEnd - 4, UTF8));
            }
            pos = next + 2;
        }
    }

    private static String headerValue(String head, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Copies an uploaded part into the upload folder; answers its URL. */
    private String save(byte[] body, int from, int to, String fileName) throws IOException {
        String ext = "";
        Matcher m = Pattern.compile("\\.([A-Za-z0-9]{1,5})$").matcher(fileName);
        if (m.find()) {
            ext = "." + m.group(1).toLowerCase();
        } else if (to - from > 3 && (body[from] & 0xff) == 0x89 && body[from + 1] == 'P') {
            ext = ".png";
        } else if (to - from > 3 && (body[from] & 0xff) == 0xff && (body[from + 1] & 0xff) == 0xd8) {
            ext = ".jpg";
        } else if (to - from > 12 && new String(body, from + 4, 4, ISO).equals("ftyp")) {
            ext = ".mp4";
        }
        String name = "u" + fileCounter.incrementAndGet() + ext;
        FileOutputStream out = new FileOutputStream(new File(uploads, name));
        out.write(body, from, to - from);
        out.close();
        return url() + "files/" + name;
    }

    private Response uploaded(String name) throws IOException {
        File f = new File(uploads, name);
        if (!name.matches("[A-Za-z0-9.]+") || !f.isFile()) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
        }
        String mime = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        return newFixedLengthResponse(Response.Status.OK, mime, new FileInputStream(f), f.length());
    }

    /** A FAQ's answer page, or the page a video's URL opens (each visit is one play). */
    private Response page(String path) {
        Matcher m = Pattern.compile("(\\d+)\\.html$").matcher(path);
        JSONObject item = null;
        if (m.find()) {
            synchronized (this) {
                boolean faq = path.startsWith("faq/");
                item = find(catalog.getJSONArray(faq ? "faqs" : "videos"), faq ? "fid" : "vid", m.group(1));
                if (item != null && !faq) {
                    item.put("playnum", item.getIntValue("playnum") + 1);
                }
            }
        }
        if (item == null) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/html; charset=utf-8", "<html><body>页面不存在</body></html>");
        }
        String title = item.containsKey("question") ? item.getString("question") : item.getString("title");
        String text = item.containsKey("answer") ? item.getString("answer") : "时长 " + item.getString("timelen") + "，" + item.getIntValue("playnum") + "次播放";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        byte[] bytes = html.getBytes(UTF8);
        return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", new ByteArrayInputStream(bytes), bytes.length);
    }

    // ---------------------------------------------------------------- the API

    private JSONObject api(String path, Params p) {
        try {
            switch (path) {
                case "code/get": return codeGet(p);
                case "user/register": return register(p);
                case "user/otherregister": return otherRegister(p);
                case "user/login": return login(p);
                case "user/code": return findPassword(p);
                case "user/profile": return reply(OK, "成功", userData(user(p, NOT_LOGGED_IN), p.opt("token")));
                case "user/update": return updateUser(p);
                case "my/info/update": return updateInfo(p);
                case "suggest/add": return suggest(p);
                case "pet/add":
                case "app/pet/add": return addPet(p);
                case "pet/delete": return deletePet(p);
                case "app/pettype": return kinds(p, "varieties", "pettypes");
                case "app/petfood": return kinds(p, "foods", "petfoodtypes");
                case "app/medicalrecord": return medicalRecords(p);
                case "app/medicalrecord/add": return addMedicalRecord(p);
                case "app/medicalrecord/delete": return deleteMedicalRecord(p);
                case "app/medicalrecord/deleteAll": return deleteAllMedicalRecords(p);
                case "question/online": return questionIndex(p);
                case "question/get": return questionList(p, null);
                case "my/question/get": return questionList(p, user(p, NOT_LOGGED_IN));
                case "question/write": return writeQuestion(p);
                case "my/question/delete": return deleteQuestion(p);
                case "answer/get": return answerList(p);
                case "answer/write": return writeAnswer(p);
                case "answer/before": return answeredBefore(p);
                case "doctor/detail": return doctorDetail(p);
                case "msg/read": return messageList(p);
                case "msg/delete": return deleteMessages(p);
                case "faq/tag": return faqTags(p);
                case "faq/search": return faqSearch(p);
                case "app/ad": return ads();
                case "app/show/index": return showList(p, null);
                case "app/show/myshow": return showList(p, user(p, NOT_LOGGED_IN));
                case "app/show/detail": return showDetail(p);
                case "app/show/issued": return issueShow(p);
                case "app/show/comment": return commentShow(p);
                case "app/show/up": return likeShow(p);
                case "app/show/delmyshow": return deleteShow(p);
                case "app/videzone": return videos(p);
                case "shop/category": return categories();
                case "shop/list": return shopList(p);
                case "shop/comment": return shopCommentList(p);
                case "shop/comment/write": return writeShopComment(p);
                case "pay/order": return payOrder(p);
                case "pay/query": return payQuery(p);
                case "pay/update": return payUpdate(p);
                case "my/order/get": return myOrders(p);
                case "my/order/delete": return deleteOrder(p);
                default: return reply(404, "接口不存在", null);
            }
        } catch (Fail f) {
            return reply(f.code, f.getMessage(), null);
        }
    }

    // ------------------------------------------------ account

    private JSONObject codeGet(Params p) {
        String mobile = p.req("mobile");
        String operate = p.opt("operate") == null ? "reg" : p.opt("operate");
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail(FAILED, "手机号码格式不正确");
        }
        if (!operate.equals("reg") && !operate.equals("update")) {
            throw new Fail(FAILED, "未知的操作类型");
        }
        if (operate.equals("reg") && userByMobile(mobile) != null) {
            throw new Fail(FAILED, "该手机号已注册");
        }
        if (operate.equals("update") && userByMobile(mobile) == null) {
            throw new Fail(FAILED, "该手机号尚未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(operate + ":" + mobile, code);
        lastCodes.put(mobile, code);
        // No SMS is sent: the code is only printed to standard output and kept for smsCode.
        System.out.println("SMS to " + mobile + ": " + code);
        return reply(OK, "验证码已发送", new JSONObject());
    }

    private JSONObject register(Params p) {
        String mobile = p.req("mobile");
        String password = p.req("password");
        String vcode = p.req("vcode");
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail(INVALID_FIELD, "mobile");
        }
        if (userByMobile(mobile) != null) {
            throw new Fail(FAILED, "该手机号已注册");
        }
        if (!vcode.equals(codes.get("reg:" + mobile))) {
            throw new Fail(FAILED, "验证码错误");
        }
        String identity = p.opt("otheruid") == null || p.opt("type") == null ? null : p.opt("type") + ":" + p.opt("otheruid");
        if (identity != null && identities.containsKey(identity)) {
            throw new Fail(FAILED, "该账号已注册");
        }
        codes.remove("reg:" + mobile);
        JSONObject u = newUser(mobile, p.opt("nickname"), password);
        if (identity != null) {
            identities.put(identity, u.getInteger("uid"));
        }
        return reply(OK, "注册成功", userData(u, newToken(u)));
    }

    private JSONObject otherRegister(Params p) {
        String password = p.req("password");
        String identity = p.req("type") + ":" + p.req("otheruid");
        if (!p.req("type").matches("[123]")) {
            throw new Fail(INVALID_FIELD, "type");
        }
        if (identities.containsKey(identity)) {
            throw new Fail(FAILED, "该账号已注册");
        }
        JSONObject u = newUser(null, p.opt("nickname"), password);
        identities.put(identity, u.getInteger("uid"));
        return reply(OK, "注册成功", userData(u, newToken(u)));
    }

    private JSONObject login(Params p) {
        JSONObject u;
        if (p.opt("type") == null || p.opt("type").equals("0")) {
            String mobile = p.req("mobile");
            String password = p.req("password");
            u = userByMobile(mobile);
            if (u == null) {
                throw new Fail(UNKNOWN_ACCOUNT, "该手机号尚未注册，请先注册");
            }
            if (!password.equals(u.getString("password"))) {
                throw new Fail(FAILED, "密码错误");
            }
        } else {
            Integer uid = identities.get(p.opt("type") + ":" + p.req("otheruid"));
            if (uid == null) {
                throw new Fail(UNKNOWN_ACCOUNT, "该账号尚未注册");
            }
            u = users.get(uid);
        }
        return reply(OK, "登录成功", userData(u, newToken(u)));
    }

    private JSONObject findPassword(Params p) {
        String mobile = p.req("mobile");
        String code = p.req("code");
        String password = p.req("newpassword");
        String operate = p.opt("operate") == null ? "update" : p.opt("operate");
        JSONObject u = userByMobile(mobile);
        if (u == null) {
            throw new Fail(FAILED, "该手机号尚未注册");
        }
        if (!code.equals(codes.get(operate + ":" + mobile))) {
            throw new Fail(FAILED, "验证码错误");
        }
        codes.remove(operate + ":" + mobile);
        u.put("password", password);
        return reply(OK, "修改密码成功", userData(u, null));
    }

    private JSONObject updateUser(Params p) {
        JSONObject u = user(p, NOT_LOGGED_IN);
        String newPassword = p.opt("newpassword");
        String nickname = p.opt("nickname");
        if (newPassword == null && nickname == null) {
            throw new Fail(EMPTY_FIELD, "newpassword");
        }
        if (newPassword != null) {
            if (!p.req("oldpassword").equals(u.getString("password"))) {
                throw new Fail(FAILED, "原密码错误");
            }
            u.put("password", newPassword);
        }
        if (nickname != null) {
            u.put("nickname", nickname);
        }
        return reply(OK, "修改成功", userData(u, p.opt("token")));
    }

    private JSONObject updateInfo(Params p) {
        JSONObject u = user(p, NOT_LOGGED_IN);
        String icon = p.files.get("icon");
        if (icon == null && p.opt("nickname") == null) {
            throw new Fail(EMPTY_FIELD, "nickname");
        }
        if (icon != null) {
            u.put("icon", icon);
        }
        if (p.opt("nickname") != null) {
            u.put("nickname", p.opt("nickname"));
        }
        return reply(OK, "修改成功", userData(u, p.opt("token")));
    }

    private JSONObject suggest(Params p) {
        JSONObject u = user(p, NOT_LOGGED_IN);
        JSONObject s = new JSONObject();
        s.put("id", next());
        s.put("uid", u.getIntValue("uid"));
        s.put("question", p.req("question"));
        s.put("contact", p.opt("contact"));
        s.put("timestamp", System.currentTimeMillis());
        suggestions.add(s);
        return reply(OK, "反馈已提交", new JSONObject());
    }

    private JSONObject newUser(String mobile, String nickname, String password) {
        JSONObject u = new JSONObject();
        int uid = next();
        u.put("uid", uid);
        u.put("mobile", mobile);
        u.put("nickname", nickname != null ? nickname : mobile != null ? "用户" + mobile.substring(7) : "用户" + uid);
        u.put("icon", abs("/img/avatar_" + uid + ".png"));
        u.put("password", password);
        users.put(uid, u);
        return u;
    }

    private String newToken(JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.getInteger("uid"));
        return token;
    }

    /** The caller; an absent or unknown token answers notLoggedIn (1, or 2 where 1 means "not found"). */
    private JSONObject user(Params p, int notLoggedIn) {
        return user(p, "token", notLoggedIn);
    }

    private JSONObject user(Params p, String key, int notLoggedIn) {
        Integer uid = p.opt(key) == null ? null : tokens.get(p.opt(key));
        if (uid == null || !users.containsKey(uid)) {
            throw new Fail(notLoggedIn, "请先登录");
        }
        return users.get(uid);
    }

    /** The caller where logging in is optional: null without a token; an unknown token answers 1. */
    private JSONObject viewer(Params p) {
        return p.opt("token") == null ? null : user(p, NOT_LOGGED_IN);
    }

    private JSONObject userData(JSONObject u, String token) {
        JSONObject user = userVo(u);
        user.put("token", token);
        JSONArray list = new JSONArray();
        for (JSONObject pet : pets.values()) {
            if (pet.getString("uid").equals(u.getString("uid"))) {
                list.add(petVo(pet));
            }
        }
        JSONObject data = new JSONObject();
        data.put("user", user);
        data.put("pets", list);
        return data;
    }

    private JSONObject userVo(JSONObject u) {
        JSONObject vo = new JSONObject();
        if (u != null) {
            vo.put("uid", u.getIntValue("uid"));
            vo.put("nickname", u.getString("nickname"));
            vo.put("icon", u.getString("icon"));
            vo.put("mobile", u.getString("mobile"));
        }
        return vo;
    }

    // ------------------------------------------------ pets and medical records

    private JSONObject addPet(Params p) {
        JSONObject u = user(p, NOT_LOGGED_IN);
        String name = p.req("petname");
        int pettype = p.num("pettype");
        String kind = pettype == 0 ? "1" : "2";
        JSONObject variety = find(catalog.getJSONObject("varieties").getJSONArray(kind), "id", p.req("petvariety"));
        if (variety == null) {
            throw new Fail(FAILED, "未知的品种");
        }
        StringBuilder foods = new StringBuilder();
        String foodIds = p.opt("petfood") == null ? "" : p.opt("petfood");
        for (String id : foodIds.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JSONObject food = find(catalog.getJSONObject("foods").getJSONArray(kind), "id", id.trim());
            if (food == null) {
                throw new Fail(FAILED, "未知的宠粮品牌");
            }
            foods.append(foods.length() > 0 ? "、" : "").append(food.getString("name"));
        }
        JSONObject pet;
        if (p.opt("pid") != null) {
            pet = pets.get(parseId(p.opt("pid")));
            if (pet == null || !pet.getString("uid").equals(u.getString("uid"))) {
                throw new Fail(NOT_FOUND, "未找到该宠物ID");
            }
        } else {
            pet = new JSONObject();
            int pid = next();
            pet.put("pid", String.valueOf(pid));
            pet.put("uid", u.getString("uid"));
            pet.put("peticon", abs("/img/pet_" + pid + ".png"));
        }
        if (p.files.get("peticon") != null) {
            pet.put("peticon", p.files.get("peticon"));
        }
        int sex = p.opt("petsex") == null ? 0 : p.num("petsex");
        pet.put("petname", name);
        pet.put("pettype", pettype);
        pet.put("petsex", sex);
        pet.put("petvariety", variety.getString("id"));
        pet.put("variety", variety.getString("name"));
        pet.put("petbirthday", date(p, "petbirthday", true));
        pet.put("petvaccine", p.opt("petvaccine") == null ? 1 : p.num("petvaccine"));
        pet.put("petvaccinetime", date(p, "petvaccinetime", false));
        pet.put("petprophylactic", p.opt("petprophylactic") == null ? 0 : p.num("petprophylactic"));
        pet.put("petrepellent", p.opt("petrepellent") == null ? 0 : p.num("petrepellent"));
        pet.put("petmedical", p.opt("petmedical") == null ? 0 : p.num("petmedical"));
        pet.put("petmedicalname", p.opt("petmedicalname"));
        pet.put("petweight", p.opt("petweight"));
        pet.put("commonfood", foodIds);
        pet.put("food", foods.toString());
        pet.put("petdesc", name + " " + variety.getString("name") + " " + (sex == 0 ? "弟弟" : "妹妹"));
        pets.put(pet.getInteger("pid"), pet);
        JSONObject data = new JSONObject();
        data.put("pet", petVo(pet));
        return reply(OK, p.opt("pid") != null ? "修改宠物成功" : "添加宠物成功", data);
    }

    private JSONObject deletePet(Params p) {
        JSONObject pet = ownPet(user(p, FAILED), p.req("pid"), NOT_FOUND, "未找到该宠物ID");
        pets.remove(pet.getInteger("pid"));
        for (Iterator<JSONObject> it = records.values().iterator(); it.hasNext(); ) {
            if (it.next().getString("petid").equals(pet.getString("pid"))) {
                it.remove();
            }
        }
        return reply(OK, "删除宠物成功", new JSONObject());
    }

    private JSONObject kinds(Params p, String catalogKey, String key) {
        JSONArray list = catalog.getJSONObject(catalogKey).getJSONArray(p.req("type"));
        if (list == null) {
            throw new Fail(FAILED, "未知的宠物类型");
        }
        JSONObject data = new JSONObject();
        data.put(key, list);
        return reply(OK, "成功", data);
    }

    private JSONObject medicalRecords(Params p) {
        JSONObject pet = ownPet(user(p, NOT_LOGGED_IN), p.req("petid"), FAILED, "未找到该宠物");
        List<JSONObject> list = newest(recordsOf(pet));
        int page = Math.max(1, p.opt("page") == null ? 1 : p.num("page"));
        JSONObject data = petVo(pet);
        data.put("medicalrecords", slice(list, (page - 1) * RECORD_PAGE, RECORD_PAGE));
        return reply(OK, "成功", data);
    }

    private JSONObject addMedicalRecord(Params p) {
        JSONObject pet = ownPet(user(p, NOT_LOGGED_IN), p.req("petid"), FAILED, "未找到该宠物");
        JSONObject record;
        if (p.opt("id") != null) {
            record = records.get(parseId(p.opt("id")));
            if (record == null || ownPetOrNull(pet.getString("uid"), record.getString("petid")) == null) {
                throw new Fail(FAILED, "未找到该病历");
            }
        } else {
            record = new JSONObject();
            record.put("id", String.valueOf(next()));
        }
        String attack = date(p, "attackdate", true);
        String visit = date(p, "seedoctor", true);
        if (visit.compareTo(attack) < 0) {
            throw new Fail(FAILED, "就医时间不能早于发病时间");
        }
        StringBuilder images = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            if (p.files.get("pic" + i) != null) {
                images.append(p.files.get("pic" + i)).append(';');
            }
        }
        record.put("petid", pet.getString("pid"));
        record.put("disease", p.req("disease"));
        record.put("attackdate", attack);
        record.put("seedoctor", visit);
        record.put("hospital", p.opt("hospital") == null ? "" : p.opt("hospital"));
        record.put("images", images.toString());
        records.put(record.getInteger("id"), record);
        return reply(OK, "添加成功", record);
    }

    private JSONObject deleteMedicalRecord(Params p) {
        JSONObject u = user(p, FAILED);
        JSONObject record = records.get(parseId(p.req("id")));
        if (record == null || ownPetOrNull(u.getString("uid"), record.getString("petid")) == null) {
            throw new Fail(NOT_FOUND, "未找到该病历");
        }
        records.remove(record.getInteger("id"));
        return reply(OK, "删除成功", petVo(pets.get(record.getInteger("petid"))));
    }

    private JSONObject deleteAllMedicalRecords(Params p) {
        JSONObject pet = ownPet(user(p, FAILED), p.req("pid"), NOT_FOUND, "未找到该宠物ID");
        for (JSONObject record : recordsOf(pet)) {
            records.remove(record.getInteger("id"));
        }
        return reply(OK, "全部删除成功", petVo(pet));
    }

    private List<JSONObject> recordsOf(JSONObject pet) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : records.values()) {
            if (r.getString("petid").equals(pet.getString("pid"))) {
                list.add(r);
            }
        }
        return list;
    }

    private JSONObject ownPet(JSONObject u, String pid, int code, String msg) {
        JSONObject pet = ownPetOrNull(u.getString("uid"), pid);
        if (pet == null) {
            throw new Fail(code, msg);
        }
        return pet;
    }

    private JSONObject ownPetOrNull(String uid, String pid) {
        JSONObject pet = pets.get(parseId(pid));
        return pet != null && pet.getString("uid").equals(uid) ? pet : null;
    }

    private JSONObject petVo(JSONObject pet) {
        if (pet == null) {
            return null;
        }
        JSONObject vo = new JSONObject(new HashMap<String, Object>(pet));
        vo.put("isexistmedicalrecord", recordsOf(pet).isEmpty() ? 0 : 1);
        return vo;
    }

    // ------------------------------------------------ questions, answers, messages, doctors

    private JSONObject questionIndex(Params p) {
        viewer(p);
        JSONArray list = new JSONArray();
        for (JSONObject q : slice(newest(questions.values()), 0, 10)) {
            list.add(questionData(q));
        }
        JSONObject data = new JSONObject();
        data.put("doctors", catalog.getJSONArray("doctors"));
        data.put("banners", catalog.getJSONArray("banners"));
        data.put("questions", list);
        return reply(OK, "成功", data);
    }

    /** question/get (mine == null) and my/question/get: by ttype, newest first, older than tid. */
    private JSONObject questionList(Params p, JSONObject mine) {
        if (mine == null) {
            viewer(p);
        }
        String ttype = p.req("ttype");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject q : newest(questions.values())) {
            if (q.getString("ttype").equals(ttype) && (mine == null || q.getIntValue("uid") == mine.getIntValue("uid"))
                    && (p.opt("tid") == null || q.getIntValue("tid") < parseId(p.opt("tid")))) {
                list.add(q);
            }
        }
        return questionPage(list, 0, p.opt("count") == null ? 30 : p.num("count"));
    }

    private JSONObject questionPage(List<JSONObject> list, int from, int count) {
        JSONArray page = new JSONArray();
        for (JSONObject q : slice(list, from, count)) {
            page.add(questionData(q));
        }
        JSONObject data = new JSONObject();
        data.put("hasmore", list.size() > from + count);
        data.put("questions", page);
        return reply(OK, "成功", data);
    }

    private JSONObject writeQuestion(Params p) {
        JSONObject u = user(p, NOT_LOGGED_IN);
        JSONObject pet = ownPet(u, p.req("pid"), FAILED, "请先选择宠物");
        String ttype = p.req("ttype");
        if (!ttype.equals("1") && !ttype.equals("2")) {
            throw new Fail(INVALID_FIELD, "ttype");
        }
        JSONArray pics = new JSONArray();
        for (int i = 1; i <= 9; i++) {
            if (p.files.get("pic" + i) != null) {
                pics.add(p.files.get("pic" + i));
            }
        }
        String video = p.files.get("video");
        if (p.opt("content") == null && pics.isEmpty() && video == null) {
            throw new Fail(FAILED, "请输入求助内容");
        }
        JSONObject q = new JSONObject();
        q.put("tid", next());
        q.put("uid", u.getIntValue("uid"));
        q.put("pid", pet.getString("pid"));
        q.put("ttype", ttype);
        q.put("type", p.opt("type") == null ? "1" : p.opt("type"));
        q.put("content", p.opt("content") == null ? "" : p.opt("content"));
        q.put("timestamp", System.currentTimeMillis());
        q.put("pics", pics);
        q.put("video", video);
        q.put("videoalbum", video == null ? null : p.files.get("videoalbum"));
        questions.put(q.getInteger("tid"), q);
        return reply(OK, "提交求助成功", questionData(q));
    }

    private JSONObject deleteQuestion(Params p) {
        JSONObject u = user(p, FAILED);
        JSONObject q = questions.get(parseId(p.req("tid")));
        if (q == null || q.getIntValue("uid") != u.getIntValue("uid")) {
            throw new Fail(NOT_FOUND, "未找到该问题");
        }
        questions.remove(q.getInteger("tid"));
        removeWhere(answers.values(), "tid", q.getIntValue("tid"));
        removeWhere(messages.values(), "tid", q.getIntValue("tid"));
        JSONObject data = new JSONObject();
        data.put("hasmore", false);
        data.put("questions", new JSONArray());
        return reply(OK, "删除成功", data);
    }

    private JSONObject answerList(Params p) {
        viewer(p);
        JSONObject q = question(p.req("tid"));
        int count = p.opt("count") == null ? 30 : p.num("count");
        int page = Math.max(1, p.opt("page") == null ? 1 : p.num("page"));
        List<JSONObject> list = answersOf(q);
        JSONArray items = new JSONArray();
        for (JSONObject a : slice(list, (page - 1) * count, count)) {
            items.add(commentData(a));
        }
        JSONObject data = new JSONObject();
        data.put("hasmore", list.size() > page * count);
        data.put("list", items);
        return reply(OK, "成功", data);
    }

    /** An answer, or a reply to answer cid; messages go to the question's owner and the replied author. */
    private JSONObject writeAnswer(Params p) {
        JSONObject u = user(p, NOT_LOGGED_IN);
        JSONObject q = question(p.req("tid"));
        String content = p.req("content");
        JSONObject replied = null;
        if (p.opt("cid") != null) {
            replied = answers.get(parseId(p.opt("cid")));
            if (replied == null || replied.getIntValue("tid") != q.getIntValue("tid")) {
                throw new Fail(FAILED, "该评论不存在");
            }
        }
        JSONObject a = new JSONObject();
        a.put("cid", next());
        a.put("tid", q.getIntValue("tid"));
        a.put("uid", u.getIntValue("uid"));
        a.put("content", content);
        a.put("timestamp", System.currentTimeMillis());
        a.put("upcid", replied == null ? 0 : replied.getIntValue("cid"));
        a.put("upuid", replied == null ? 0 : replied.getIntValue("uid"));
        answers.put(a.getInteger("cid"), a);
        String text = replied == null ? content : "@" + users.get(replied.getIntValue("uid")).getString("nickname") + " " + content;
        message(u, q.getIntValue("uid"), q, text);
        if (replied != null && replied.getIntValue("uid") != q.getIntValue("uid")) {
            message(u, replied.getIntValue("uid"), q, text);
        }
        return reply(OK, "回答成功", commentData(a));
    }

    private void message(JSONObject from, int to, JSONObject q, String content) {
        if (from.getIntValue("uid") == to) {
            return;
        }
        JSONObject m = new JSONObject();
        m.put("mid", next());
        m.put("touid", to);
        m.put("fromuid", from.getIntValue("uid"));
        m.put("tid", q.getIntValue("tid"));
        m.put("content", content);
        m.put("pic", q.getJSONArray("pics").isEmpty() ? "" : q.getJSONArray("pics").getString(0));
        m.put("timestamp", System.currentTimeMillis());
        messages.put(m.getInteger("mid"), m);
    }

    private JSONObject answeredBefore(Params p) {
        viewer(p);
        List<JSONObject> list = answeredBy(p.num("uid"));
        int count = p.opt("count") == null ? 30 : p.num("count");
        int page = Math.max(1, p.opt("page") == null ? 1 : p.num("page"));
        return questionPage(list, (page - 1) * count, count);
    }

    /** The questions the user answered, each once, newest first. */
    private List<JSONObject> answeredBy(int uid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject q : newest(questions.values())) {
            for (JSONObject a : answersOf(q)) {
                if (a.getIntValue("uid") == uid) {
                    list.add(q);
                    break;
                }
            }
        }
        return list;
    }

    private JSONObject doctorDetail(Params p) {
        viewer(p);
        JSONObject doctor = find(catalog.getJSONArray("doctors"), "did", p.req("did"));
        if (doctor == null) {
            throw new Fail(FAILED, "未找到该医生");
        }
        JSONObject data = new JSONObject();
        data.put("doctor", doctor);
        data.put("answernum", answeredBy(doctor.getIntValue("uid")).size());
        return reply(OK, "成功", data);
    }

    private JSONObject messageList(Params p) {
        JSONObject u = user(p, NOT_LOGGED_IN);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : newest(messages.values())) {
            if (m.getIntValue("touid") == u.getIntValue("uid")
                    && (p.opt("mid") == null || m.getIntValue("mid") < parseId(p.opt("mid")))) {
                list.add(m);
            }
        }
        int count = p.opt("count") == null ? 40 : p.num("count");
        JSONArray items = new JSONArray();
        for (JSONObject m : slice(list, 0, count)) {
            JSONObject q = questions.get(m.getIntValue("tid"));
            JSONObject item = questionData(q);
            item.put("user", userVo(users.get(m.getIntValue("fromuid"))));
            JSONObject msg = new JSONObject();
            msg.put("mid", m.getString("mid"));
            msg.put("content", m.getString("content"));
            msg.put("pic", m.getString("pic"));
            msg.put("timestamp", m.getLongValue("timestamp"));
            item.put("msg", msg);
            items.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("hasmore", list.size() > count);
        data.put("list", items);
        return reply(OK, "成功", data);
    }

    private JSONObject deleteMessages(Params p) {
        JSONObject u = user(p, NOT_LOGGED_IN);
        if (p.opt("mid") != null) {
            JSONObject m = messages.get(parseId(p.opt("mid")));
            if (m == null || m.getIntValue("touid") != u.getIntValue("uid")) {
                throw new Fail(FAILED, "未找到该消息");
            }
            messages.remove(m.getInteger("mid"));
        } else {
            removeWhere(messages.values(), "touid", u.getIntValue("uid"));
        }
        JSONObject data = new JSONObject();
        data.put("hasmore", false);
        data.put("list", new JSONArray());
        return reply(OK, "删除成功", data);
    }

    private JSONObject question(String tid) {
        JSONObject q = questions.get(parseId(tid));
        if (q == null) {
            throw new Fail(FAILED, "该问题不存在");
        }
        return q;
    }

    private List<JSONObject> answersOf(JSONObject q) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : newest(answers.values())) {
            if (a.getIntValue("tid") == q.getIntValue("tid")) {
                list.add(a);
            }
        }
        return list;
    }

    /** QuestionData{talk, user, pet, interact}. */
    private JSONObject questionData(JSONObject q) {
        JSONObject talk = new JSONObject();
        talk.put("tid", q.getString("tid"));
        talk.put("ttype", q.getString("ttype"));
        talk.put("type", q.getString("type"));
        talk.put("content", q.getString("content"));
        talk.put("timestamp", q.getLongValue("timestamp"));
        talk.put("pics", q.getJSONArray("pics"));
        talk.put("video", q.getString("video"));
        talk.put("videoalbum", q.getString("videoalbum"));
        JSONObject interact = new JSONObject();
        interact.put("commentnum", answersOf(q).size());
        JSONObject data = new JSONObject();
        data.put("talk", talk);
        data.put("user", userVo(users.get(q.getIntValue("uid"))));
        data.put("pet", petVo(pets.get(q.getIntValue("pid"))));
        data.put("interact", interact);
        return data;
    }

    /** CommentData{user, comment{cid, tid, content, timestamp, upcid, upname}}. */
    private JSONObject commentData(JSONObject a) {
        JSONObject comment = new JSONObject();
        comment.put("cid", a.getString("cid"));
        comment.put("tid", a.getString("tid"));
        comment.put("content", a.getString("content"));
        comment.put("timestamp", a.getLongValue("timestamp"));
        comment.put("upcid", a.getString("upcid"));
        JSONObject up = users.get(a.getIntValue("upuid"));
        comment.put("upname", up == null ? "" : up.getString("nickname"));
        JSONObject data = new JSONObject();
        data.put("user", userVo(users.get(a.getIntValue("uid"))));
        data.put("comment", comment);
        return data;
    }

    // ------------------------------------------------ FAQ

    private JSONObject faqTags(Params p) {
        viewer(p);
        JSONArray tags = new JSONArray();
        for (Object tag : catalog.getJSONArray("faqTags")) {
            JSONObject t = new JSONObject();
            t.put("tag", tag);
            tags.add(t);
        }
        JSONObject data = new JSONObject();
        data.put("tags", tags);
        data.put("adVos", catalog.getJSONArray("ads"));
        return reply(OK, "成功", data);
    }

    /** The FAQs whose question or keywords contain the tag. */
    private JSONObject faqSearch(Params p) {
        viewer(p);
        String tag = p.req("tag").trim();
        JSONArray faqs = new JSONArray();
        for (Object o : catalog.getJSONArray("faqs")) {
            JSONObject faq = (JSONObject) o;
            boolean match = faq.getString("question").contains(tag);
            for (Object t : faq.getJSONArray("tags")) {
                match |= ((String) t).contains(tag);
            }
            if (match) {
                JSONObject answer = new JSONObject();
                answer.put("answerurl", base + "faq/answer/" + faq.getString("fid") + ".html");
                JSONObject vo = new JSONObject();
                vo.put("fid", faq.getString("fid"));
                vo.put("question", faq.getString("question"));
                vo.put("answer", answer);
                faqs.add(vo);
            }
        }
        JSONObject data = new JSONObject();
        data.put("faqs", faqs);
        return reply(OK, faqs.isEmpty() ? "没有找到相关问题" : "成功", data);
    }

    private JSONObject ads() {
        JSONObject data = new JSONObject();
        data.put("tags", new JSONArray());
        data.put("adVos", catalog.getJSONArray("ads"));
        return reply(OK, "成功", data);
    }

    // ------------------------------------------------ pet show and videos

    /** app/show/index (mine == null) and app/show/myshow: newest first, page from 1. */
    private JSONObject showList(Params p, JSONObject mine) {
        JSONObject viewer = mine != null ? mine : viewer(p);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject s : newest(shows.values())) {
            if (mine == null || s.getIntValue("uid") == mine.getIntValue("uid")) {
                list.add(s);
            }
        }
        int count = p.opt("count") == null ? 30 : p.num("count");
        int page = Math.max(1, p.opt("page") == null ? 1 : p.num("page"));
        JSONArray items = new JSONArray();
        for (JSONObject s : slice(list, (page - 1) * count, count)) {
            items.add(showVo(s, viewer));
        }
        JSONObject data = new JSONObject();
        data.put("showIndexVos", items);
        return reply(OK, "成功", data);
    }

    private JSONObject showDetail(Params p) {
        JSONObject viewer = viewer(p);
        JSONObject data = new JSONObject();
        data.put("showVo", showVo(show(p.req("id")), viewer));
        return reply(OK, "成功", data);
    }

    private JSONObject issueShow(Params p) {
        JSONObject u = user(p, NOT_LOGGED_IN);
        StringBuilder images = new StringBuilder();
        for (int i = 1; i <= 9; i++) {
            if (p.files.get("pic" + i) != null) {
                images.append(p.files.get("pic" + i)).append(';');
            }
        }
        String video = p.files.get("video");
        if (p.opt("content") == null && images.length() == 0 && video == null) {
            throw new Fail(FAILED, "请输入您要发表的内容,图片或视频");
        }
        JSONObject s = new JSONObject();
        s.put("id", next());
        s.put("uid", u.getIntValue("uid"));
        s.put("content", p.opt("content") == null ? "" : p.opt("content"));
        s.put("images", images.toString());
        s.put("video", video);
        s.put("videoalbum", video == null ? null : p.files.get("videoalbum"));
        s.put("issuedDate", System.currentTimeMillis());
        s.put("ups", new JSONArray());
        shows.put(s.getInteger("id"), s);
        JSONObject data = new JSONObject();
        data.put("showIndexVo", showVo(s, u));
        return reply(OK, "发布成功", data);
    }

    /** A comment, or with upid a reply to that comment ("@name" in upUname). */
    private JSONObject commentShow(Params p) {
        JSONObject u = user(p, NOT_LOGGED_IN);
        JSONObject s = show(p.req("showid"));
        String content = p.req("content");
        JSONObject replied = null;
        if (p.opt("upid") != null) {
            replied = showComments.get(parseId(p.opt("upid")));
            if (replied == null || replied.getIntValue("showid") != s.getIntValue("id")) {
                throw new Fail(FAILED, "该评论不存在");
            }
        }
        JSONObject c = new JSONObject();
        c.put("id", next());
        c.put("showid", s.getIntValue("id"));
        c.put("uid", u.getIntValue("uid"));
        c.put("upid", replied == null ? 0 : replied.getIntValue("id"));
        c.put("upUname", replied == null ? "" : "@" + users.get(replied.getIntValue("uid")).getString("nickname"));
        c.put("content", content);
        c.put("commenttime", System.currentTimeMillis());
        showComments.put(c.getInteger("id"), c);
        JSONObject data = new JSONObject();
        data.put("showCommentsVo", showCommentVo(c));
        return reply(OK, replied == null ? "评论成功" : "回复成功", data);
    }

    /** Toggles the caller's like: code 1 now liked, 0 now unliked. */
    private JSONObject likeShow(Params p) {
        JSONObject u = user(p, FAILED);
        JSONObject s = show(p.req("showid"));
        JSONArray ups = s.getJSONArray("ups");
        boolean liked = !ups.contains(u.getIntValue("uid"));
        if (liked) {
            ups.add(0, u.getIntValue("uid"));
        } else {
            ups.remove(Integer.valueOf(u.getIntValue("uid")));
        }
        return reply(liked ? 1 : 0, liked ? "点赞成功" : "点赞取消", showVo(s, u));
    }

    private JSONObject deleteShow(Params p) {
        JSONObject u = user(p, FAILED);
        JSONObject s = shows.get(parseId(p.req("showid")));
        if (s == null || s.getIntValue("uid") != u.getIntValue("uid")) {
            throw new Fail(NOT_FOUND, "未找到该宠秀");
        }
        JSONObject vo = showVo(s, u);
        shows.remove(s.getInteger("id"));
        removeWhere(showComments.values(), "showid", s.getIntValue("id"));
        return reply(OK, "删除成功", vo);
    }

    private JSONObject show(String id) {
        JSONObject s = shows.get(parseId(id));
        if (s == null) {
            throw new Fail(FAILED, "该宠秀不存在");
        }
        return s;
    }

    /** PetShowObj, with both lists always present and isup for the viewer. */
    private JSONObject showVo(JSONObject s, JSONObject viewer) {
        JSONObject owner = users.get(s.getIntValue("uid"));
        JSONArray likers = new JSONArray();
        for (Object uid : s.getJSONArray("ups")) {
            JSONObject liker = users.get((Integer) uid);
            JSONObject like = new JSONObject();
            like.put("uid", uid);
            like.put("uname", liker.getString("nickname"));
            like.put("uicon", liker.getString("icon"));
            likers.add(like);
        }
        JSONArray comments = new JSONArray();
        for (JSONObject c : newest(showComments.values())) {
            if (c.getIntValue("showid") == s.getIntValue("id")) {
                comments.add(showCommentVo(c));
            }
        }
        JSONObject vo = new JSONObject();
        vo.put("id", s.getIntValue("id"));
        vo.put("uid", s.getIntValue("uid"));
        vo.put("uname", owner.getString("nickname"));
        vo.put("uicon", owner.getString("icon"));
        vo.put("upsum", likers.size());
        vo.put("isup", viewer != null && s.getJSONArray("ups").contains(viewer.getIntValue("uid")) ? 1 : 0);
        vo.put("commentssum", comments.size());
        vo.put("content", s.getString("content"));
        vo.put("images", s.getString("images"));
        vo.put("video", s.getString("video"));
        vo.put("videoalbum", s.getString("videoalbum"));
        vo.put("issuedDate", s.getLongValue("issuedDate"));
        vo.put("showUps", likers);
        vo.put("showcommentsesVo", comments);
        return vo;
    }

    private JSONObject showCommentVo(JSONObject c) {
        JSONObject vo = new JSONObject();
        vo.put("id", c.getIntValue("id"));
        vo.put("uid", c.getIntValue("uid"));
        vo.put("uname", users.get(c.getIntValue("uid")).getString("nickname"));
        vo.put("upUname", c.getString("upUname"));
        vo.put("content", c.getString("content"));
        vo.put("commenttime", c.getLongValue("commenttime"));
        return vo;
    }

    private JSONObject videos(Params p) {
        JSONArray all = catalog.getJSONArray("videos");
        JSONObject featured = (JSONObject) all.get(0);
        for (Object o : all) {
            if (((JSONObject) o).getBooleanValue("featured")) {
                featured = (JSONObject) o;
            }
        }
        int page = p.opt("page") == null ? 1 : p.num("page");
        JSONObject data = new JSONObject();
        data.put("selectionVideo", featured);
        data.put("videos", page <= 1 ? all : new JSONArray());
        return reply(OK, "成功", data);
    }

    // ------------------------------------------------ booking and orders

    private JSONObject categories() {
        JSONObject data = new JSONObject();
        data.put("categorys", catalog.getJSONArray("categories"));
        return reply(OK, "成功", data);
    }

    /** The shops offering the category and open at the chosen hour. */
    private JSONObject shopList(Params p) {
        String category = p.req("categoryName");
        if (find(catalog.getJSONArray("categories"), "categoryname", category) == null) {
            throw new Fail(FAILED, "未知的分类");
        }
        Integer hour = p.opt("time") == null ? null : p.num("time");
        JSONArray list = new JSONArray();
        for (Object o : catalog.getJSONArray("shops")) {
            JSONObject shop = (JSONObject) o;
            if (shop.getJSONArray("categories").contains(category)
                    && (hour == null || (shop.getIntValue("open") <= hour && hour < shop.getIntValue("close")))) {
                list.add(shopVo(shop, category));
            }
        }
        JSONObject data = new JSONObject();
        data.put("shops", list);
        return reply(OK, "成功", data);
    }

    private JSONObject shopCommentList(Params p) {
        JSONObject shop = shop(p.req("sid"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : newest(shopComments.values())) {
            if (c.getString("sid").equals(shop.getString("sid"))) {
                list.add(c);
            }
        }
        int total = list.size();
        if (p.opt("scid") != null) {
            for (Iterator<JSONObject> it = list.iterator(); it.hasNext(); ) {
                if (it.next().getIntValue("cid") >= parseId(p.opt("scid"))) {
                    it.remove();
                }
            }
        }
        int count = p.opt("count") == null ? 30 : p.num("count");
        JSONArray items = new JSONArray();
        for (JSONObject c : slice(list, 0, count)) {
            JSONObject vo = new JSONObject();
            vo.put("cid", c.getString("cid"));
            vo.put("user", userVo(users.get(c.getIntValue("uid"))));
            vo.put("content", c.getString("content"));
            vo.put("timestamp", c.getLongValue("timestamp"));
            vo.put("pics", c.getJSONArray("pics"));
            items.add(vo);
        }
        JSONObject data = new JSONObject();
        data.put("hasmore", list.size() > count);
        data.put("sComments", items);
        data.put("count", total);
        return reply(OK, "成功", data);
    }

    /** Comments an order that is booked (2) or done (8); its shop gains the comment. */
    private JSONObject writeShopComment(Params p) {
        JSONObject u = user(p, NOT_LOGGED_IN);
        JSONObject order = ownOrder(u, p.req("orderId"), FAILED);
        int status = order.getIntValue("status");
        if (status != 2 && status != 8) {
            throw new Fail(FAILED, "该订单还不能评论");
        }
        JSONArray pics = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            if (p.files.get("pic" + i) != null) {
                pics.add(p.files.get("pic" + i));
            }
        }
        if (p.opt("content") == null && pics.isEmpty()) {
            throw new Fail(FAILED, "请输入评论内容");
        }
        JSONObject c = new JSONObject();
        c.put("cid", next());
        c.put("sid", order.getString("sid"));
        c.put("uid", u.getIntValue("uid"));
        c.put("orderID", order.getString("orderID"));
        c.put("content", p.opt("content") == null ? "" : p.opt("content"));
        c.put("timestamp", System.currentTimeMillis());
        c.put("pics", pics);
        shopComments.put(c.getInteger("cid"), c);
        return reply(OK, "评论成功", c);
    }

    /**
     * Creates an unpaid order (status 0) with its pay action string for the chosen pay type. The amount
     * (fen for WeChat, yuan for Alipay) must match the goods, and the signature md5(name_amount_paytype).
     */
    private JSONObject payOrder(Params p) {
        JSONObject u = user(p, NOT_LOGGED_IN);
        JSONObject shop = shop(p.req("sid"));
        String category = p.req("categoryname");
        JSONObject pet = ownPet(u, p.req("pid"), FAILED, "请先选择宠物");
        int paytype = p.num("paytype");
        if (paytype != 1 && paytype != 2) {
            throw new Fail(INVALID_FIELD, "paytype");
        }
        JSONArray goods = new JSONArray();
        double yuan = 0;
        for (String gid : p.req("gid").split(",")) {
            JSONObject g = find(shop.getJSONArray("sgoods"), "gid", gid.trim());
            if (g == null) {
                throw new Fail(FAILED, "未知的服务套餐");
            }
            JSONObject item = new JSONObject();
            item.put("gid", g.getString("gid"));
            item.put("name", g.getString("gname"));
            goods.add(item);
            yuan += g.getDoubleValue("gprice");
        }
        double amount;
        try {
            amount = Double.parseDouble(p.req("amount"));
        } catch (NumberFormatException e) {
            throw new Fail(INVALID_FIELD, "amount");
        }
        if (Math.abs(amount - (paytype == 1 ? yuan * 100 : yuan)) > 0.01) {
            throw new Fail(FAILED, "订单金额不正确");
        }
        String name = p.opt("name") == null ? "" : p.opt("name");
        if (!md5(name + "_" + p.req("amount") + "_" + p.req("paytype")).equals(p.opt("signature"))) {
            throw new Fail(FAILED, "订单签名不正确");
        }
        long serviceTime;
        try {
            serviceTime = Long.parseLong(p.req("servicetime"));
        } catch (NumberFormatException e) {
            throw new Fail(INVALID_FIELD, "servicetime");
        }
        String orderID = String.valueOf(next());
        String subject = shop.getString("sname") + "-" + category;
        String action = paytype == 1
                ? "appid=wxstub0000000000&partnerid=1900000000&prepayid=wx" + orderID + "&package=Sign%3DWXPay&noncestr="
                        + UUID.randomUUID().toString().replace("-", "") + "&timestamp=" + System.currentTimeMillis() / 1000
                : "partner=\"2088000000000000\"&out_trade_no=\"" + orderID + "\"&subject=\"" + subject + "\"&total_fee=\"" + amount + "\"";
        action = action + "&sign=" + (paytype == 1 ? "" : "\"") + md5(action) + (paytype == 1 ? "" : "\"");
        JSONObject order = new JSONObject();
        order.put("orderID", orderID);
        order.put("uid", u.getIntValue("uid"));
        order.put("sid", shop.getString("sid"));
        order.put("pid", pet.getString("pid"));
        order.put("categoryname", category);
        order.put("goods", goods);
        order.put("amount", amount);
        order.put("paytype", paytype);
        order.put("tel", p.req("tel"));
        order.put("name", name);
        order.put("remark", p.opt("remark") == null ? "" : p.opt("remark"));
        order.put("orderTime", System.currentTimeMillis());
        order.put("serviceTime", serviceTime);
        order.put("status", 0);
        order.put("payaction", action);
        orders.put(orderID, order);
        JSONObject payAction = new JSONObject();
        payAction.put("action", action);
        JSONObject data = new JSONObject();
        data.put("orderID", orderID);
        data.put("status", "0");
        data.put("payAction", payAction);
        return reply(OK, "下单成功", data);
    }

    private JSONObject payQuery(Params p) {
        JSONObject order = ownOrder(user(p, "access_token", NOT_LOGGED_IN), p.req("order_id"), FAILED);
        return reply(OK, "成功", orderAction(order));
    }

    /** The client may only cancel (5) an unpaid or booked order; payment is the provider's part. */
    private JSONObject payUpdate(Params p) {
        JSONObject order = ownOrder(user(p, "access_token", NOT_LOGGED_IN), p.req("order_id"), FAILED);
        int status = p.num("status");
        int now = order.getIntValue("status");
        if (status != 5 || (now != 0 && now != 1 && now != 2)) {
            throw new Fail(FAILED, "当前订单状态不能修改");
        }
        order.put("status", status);
        return reply(OK, "取消订单成功", orderAction(order));
    }

    private JSONObject myOrders(Params p) {
        JSONObject u = user(p, NOT_LOGGED_IN);
        String category = p.opt("categoryName");
        JSONArray list = new JSONArray();
        for (JSONObject order : newest(orders.values())) {
            if (order.getIntValue("uid") == u.getIntValue("uid") && (category == null || category.equals(order.getString("categoryname")))) {
                JSONObject vo = new JSONObject(new HashMap<String, Object>(order));
                JSONObject item = new JSONObject();
                item.put("order", vo);
                item.put("shop", shopVo(shop(order.getString("sid")), order.getString("categoryname")));
                item.put("pet", petVo(pets.get(order.getIntValue("pid"))));
                list.add(item);
            }
        }
        JSONObject data = new JSONObject();
        data.put("hasmore", false);
        data.put("questions", list);
        return reply(OK, "成功", data);
    }

    private JSONObject deleteOrder(Params p) {
        JSONObject order = ownOrder(user(p, FAILED), p.req("orderID"), NOT_FOUND);
        orders.remove(order.getString("orderID"));
        return reply(OK, "删除订单成功", new JSONObject());
    }

    private JSONObject ownOrder(JSONObject u, String orderID, int code) {
        JSONObject order = orders.get(orderID);
        if (order == null || order.getIntValue("uid") != u.getIntValue("uid")) {
            throw new Fail(code, "未找到订单ID");
        }
        return order;
    }

    private JSONObject orderAction(JSONObject order) {
        JSONObject payAction = new JSONObject();
        payAction.put("action", order.getString("payaction"));
        JSONObject data = new JSONObject();
        data.put("orderID", order.getString("orderID"));
        data.put("status", order.getString("status"));
        data.put("payAction", payAction);
        return data;
    }

    private JSONObject shop(String sid) {
        JSONObject shop = find(catalog.getJSONArray("shops"), "sid", sid);
        if (shop == null) {
            throw new Fail(FAILED, "未找到该商家");
        }
        return shop;
    }

    /** Shop with its goods of the category, its booked orders and its comment count. */
    private JSONObject shopVo(JSONObject shop, String category) {
        JSONObject vo = new JSONObject(new HashMap<String, Object>(shop));
        JSONArray goods = new JSONArray();
        for (Object o : shop.getJSONArray("sgoods")) {
            if (category == null || category.equals(((JSONObject) o).getString("category"))) {
                goods.add(o);
            }
        }
        int sold = shop.getIntValue("salenum");
        for (JSONObject order : orders.values()) {
            int status = order.getIntValue("status");
            sold += order.getString("sid").equals(shop.getString("sid")) && (status == 2 || status == 8) ? 1 : 0;
        }
        int comments = 0;
        for (JSONObject c : shopComments.values()) {
            comments += c.getString("sid").equals(shop.getString("sid")) ? 1 : 0;
        }
        vo.put("sgoods", goods);
        vo.put("ssalenum", String.valueOf(sold));
        vo.put("commentnum", comments);
        return vo;
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject reply(int code, String msg, Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }

    private int next() {
        return ++nextId;
    }

    private static int parseId(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) {
            if (String.valueOf(((JSONObject) o).get(key)).equals(value)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Newest first: the maps hold their records in creation order. */
    private static List<JSONObject> newest(Collection<JSONObject> all) {
        List<JSONObject> list = new ArrayList<>(all);
        Collections.reverse(list);
        return list;
    }

    private static <T> List<T> slice(List<T> list, int from, int count) {
        return from >= list.size() || count <= 0 ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + count));
    }

    private static void removeWhere(Collection<JSONObject> all, String key, int value) {
        for (Iterator<JSONObject> it = all.iterator(); it.hasNext(); ) {
            if (it.next().getIntValue(key) == value) {
                it.remove();
            }
        }
    }

    /** A "yyyy-MM-dd" parameter; "" when optional and absent. */
    private static String date(Params p, String key, boolean required) {
        String value = required ? p.req(key) : p.opt(key);
        if (value == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            format.parse(value);
        } catch (ParseException e) {
            throw new Fail(INVALID_FIELD, key);
        }
        return value;
    }

    private String abs(String path) {
        return path != null && path.startsWith("/") ? base + path.substring(1) : path;
    }

    /** Catalogue strings starting with '/' become URLs of this server. */
    private Object expand(Object value) {
        if (value instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) value).entrySet()) {
                e.setValue(expand(e.getValue()));
            }
        } else if (value instanceof JSONArray) {
            JSONArray list = (JSONArray) value;
            for (int i = 0; i < list.size(); i++) {
                list.set(i, expand(list.get(i)));
            }
        } else if (value instanceof String) {
            return abs((String) value);
        }
        return value;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A one-colour 48x48 PNG placeholder; the colour follows the name, so pictures tell apart. */
    private static byte[] png(String name) throws IOException {
        int[] palette = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC, 0xF06292, 0x9575CD};
        int rgb = palette[(name.hashCode() & 0x7fffffff) % palette.length];
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 48; y++) {
            raw.write(0);
            for (int x = 0; x < 48; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
        deflater.write(raw.toByteArray());
        deflater.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 48, 0, 0, 0, 48, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO));
        crc.update(data);
        d.writeInt(data.length);
        d.write(type.getBytes(ISO));
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** A request's parameters: text values, and file parts as the URLs they are served under. */
    private static final class Params {
        final Map<String, String> values = new HashMap<>();
        final Map<String, String> files = new HashMap<>();

        /** The value, or null when absent or empty. */
        String opt(String key) {
            String value = values.get(key);
            return value == null || value.isEmpty() ? null : value;
        }

        /** A required value: absent or empty answers 1048580 with the field name (core.md). */
        String req(String key) {
            String value = opt(key);
            if (value == null) {
                throw new Fail(EMPTY_FIELD, key);
            }
            return value;
        }

        int num(String key) {
            try {
                return (int) Long.parseLong(req(key).trim());
            } catch (NumberFormatException e) {
                throw new Fail(INVALID_FIELD, key);
            }
        }
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
