/*
 * Stand-in for the app's backend, which cannot be had: the data and the work of each endpoint BackendServer
 * serves. Catalogue, banners, tags, tastes, hot-search counts and the version record are seeded from
 * data.json; users and everything stored per user (favourites, bookmarks, history, search history, tastes,
 * uploaded avatars) live in memory. Replies are built in the shapes the app's beans read.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Builds the catalogue once from a JSON file in the constructor, giving every chapter a running id
 * from 1 across all novels. call then answers each endpoint by dispatching on its name, reading
 * string parameters and returning a JSON string with status 1 or 0, a message and optional data.
 * call, page and upload share one lock on the instance. A login by code needs an earlier
 * sendMessageForApp for the same phone and uses that code up. Either login finds the user for the
 * phone or creates one, with ids counting up from 10001.
 */
final class Store {
    private static final int BATCH = 3;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final JsonObject version;
    private final JsonObject pages;
    private final List<JsonObject> tags = new ArrayList<>();
    private final List<JsonObject> banners = new ArrayList<>();
    private final List<JsonObject> tastes = new ArrayList<>();
    private final Map<Integer, JsonObject> novels = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> chapters = new LinkedHashMap<>();
    private final Map<Integer, Integer> searchTimes = new HashMap<>();
    private final Map<Integer, Integer> batchStart = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;

    /** A user and what is stored for it; most recent first in each list. */
    private static final class User {
        int id;
        String phone, channelId, nickName, headPic = "", gender, interest = "", regTime;
        final List<Integer> favourites = new ArrayList<>();
        final Map<Integer, Integer> bookmarks = new HashMap<>();
        final LinkedHashMap<Integer, String[]> history = new LinkedHashMap<>(); // novel -> {chapterId, time}
        final List<String[]> searches = new ArrayList<>();                        // {keyword, time}
        final List<Integer> tastes = new ArrayList<>();
    }

    Store(Path data) throws IOException {
        JsonObject root;
        try (Reader reader = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        version = root.getAsJsonObject("version");
        pages = root.getAsJsonObject("pages");
        root.getAsJsonArray("tags").forEach(e -> tags.add(e.getAsJsonObject()));
        root.getAsJsonArray("banners").forEach(e -> banners.add(e.getAsJsonObject()));
        root.getAsJsonArray("tastes").forEach(e -> tastes.add(e.getAsJsonObject()));
        root.getAsJsonObject("hotSearch").entrySet().forEach(e -> searchTimes.put(Integer.valueOf(e.getKey()), e.getValue().getAsInt()));
        int chapterId = 1;
        for (JsonElement e : root.getAsJsonArray("novels")) {
            JsonObject novel = e.getAsJsonObject();
            int id = novel.get("id").getAsInt();
            novels.put(id, novel);
            for (JsonElement c : novel.getAsJsonArray("chapters")) {
                JsonObject chapter = c.getAsJsonObject();
                chapter.addProperty("id", chapterId);
                chapter.addProperty("novelId", id);
                chapter.add("createTime", novel.get("createTime"));
                chapter.add("modifiedTime", novel.get("createTime"));
                chapters.put(chapterId++, chapter);
            }
        }
    }

    /** Runs one endpoint; null for an unknown one. */
    synchronized String call(String name, Map<String, String> p, Map<String, byte[]> files) {
        switch (name) {
            case "selectVersionControl": {
                JsonObject record = version.deepCopy();
                String override = System.getProperty(BackendServer.ANDROID_VERSION);
                if (override != null) record.addProperty("androidVersion", override);
                return ok("查询成功", record);
            }
            case "sendMessageForApp": {
                String phone = p.getOrDefault("mobilePhone", "");
                if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                BackendServer.logSmsCode(phone, code);
                return ok("验证码已发送", null);
            }
            case "login": {
                String phone = p.getOrDefault("mobilePhone", "");
                String code = smsCodes.get(phone);
                if (code == null || !code.equals(p.get("number"))) return fail("验证码错误");
                smsCodes.remove(phone);
                return ok("登录成功", userJson(userByPhone(phone, p.get("channelId")), false));
            }
            case "OneKeyLogin": {
                String token = p.getOrDefault("token", "");
                if (!token.matches("token-1\\d{10}")) return fail("一键登录失败");
                return ok("登录成功", userJson(userByPhone(token.substring("token-".length()), p.get("channelId")), false));
            }
            case "selectUserByUserId": {
                User user = user(p.get("userId"));
                return user == null ? fail("用户不存在") : ok("查询成功", userJson(user, true));
            }
            case "updateUserInfoSelective": {
                User user = user(p.get("id"));
                if (user == null) return fail("用户不存在");
                if (p.containsKey("nickName")) user.nickName = p.get("nickName");
                if (p.containsKey("gender")) user.gender = p.get("gender");
                if (p.containsKey("sex")) user.gender = p.get("sex");
                if (p.containsKey("interest")) user.interest = p.get("interest");
                if (p.containsKey("headPic")) user.headPic = p.get("headPic");
                return ok("修改成功", null);
            }
            case "uploadHeadPic": {
                User user = user(p.get("userId"));
                if (user == null) return fail("用户不存在");
                byte[] image = files.get("file");
                if (image == null || image.length == 0) return fail("没有收到图片");
                String path = "/novelsApp/upload/head-" + user.id + "-" + (uploads.size() + 1) + ".jpg";
                uploads.put(path, image);
                user.headPic = "http://api.example" + path;
                JsonObject reply = reply(1, "上传成功");
                reply.addProperty("data", user.headPic);
                return reply.toString();
            }
            case "cancellation": {
                User user = user(p.get("id"));
                if (user == null) return fail("用户不存在");
                users.remove(user.id);
                return ok("注销成功", null);
            }
            case "selectBannerByLocation": {
                JsonArray list = new JsonArray();
                banners.stream().filter(b -> str(b, "location").equals(p.get("location")) && str(b, "state").equals("1"))
                        .sorted(Comparator.comparingInt(b -> b.get("sort").getAsInt())).forEach(list::add);
                return ok("查询成功", list);
            }
            case "findSelectedNovelsByType": {
                int type = number(p.get("type"));
                return ok("查询成功", novelList(n -> contains(n.getAsJsonArray("selected"), type), byNumber("heat")));
            }
            case "selectTagsNameByType": {
                JsonArray list = new JsonArray();
                tags.stream().filter(t -> str(t, "type").equals(p.get("type"))).forEach(t -> {
                    JsonObject tag = t.deepCopy();
                    tag.addProperty("id", str(t, "id"));
                    list.add(tag);
                });
                return ok("查询成功", list);
            }
            case "selectNovelsByTagsLimit":
            case "changeNovelsByTagsLimit": {
                int tag = number(p.get("tags"));
                JsonArray all = novelList(n -> n.get("tags").getAsInt() == tag, byNumber("heat"));
                int start = name.startsWith("select") ? 0 : batchStart.getOrDefault(tag, BATCH) % Math.max(1, all.size());
                JsonArray batch = new JsonArray();
                for (int i = 0; i < Math.min(BATCH, all.size()); i++) batch.add(all.get((start + i) % all.size()));
                batchStart.put(tag, start + BATCH);
                return ok("查询成功", batch);
            }
            case "selectNovelsByTagsEtc": {
                List<String> tagIds = Arrays.asList(p.getOrDefault("tags", "").split(","));
                String gender = p.getOrDefault("genderType", "");
                int attri = number(p.get("attri"));
                int words = number(p.get("words"));
                Predicate<JsonObject> match = n -> (gender.isEmpty() || str(n, "genderType").equals(gender))
                        && (tagIds.contains("") || tagIds.contains(str(n, "tags")))
                        && (attri <= 0 || n.get("attri").getAsInt() == attri)
                        && (words <= 0 || wordsClass(n.get("words").getAsInt()) == words);
                Comparator<JsonObject> order;
                switch (number(p.get("orderType"))) {
                    case 1: order = byNumber("score"); break;
                    case 2: order = Comparator.comparing((JsonObject n) -> str(n, "createTime")).reversed(); break;
                    case 3: order = byNumber("words"); break;
                    default: order = byNumber("heat");
                }
                return ok("查询成功", novelList(match, order));
            }
            case "searchNovels": {
                String keyword = p.getOrDefault("keywords", "").trim();
                User user = user(p.get("userId"));
                if (user != null && !keyword.isEmpty()) {
                    user.searches.removeIf(s -> s[0].equals(keyword));
                    user.searches.add(0, new String[]{keyword, now()});
                }
                return ok("查询成功", novelList(n -> !keyword.isEmpty()
                        && (str(n, "name").contains(keyword) || str(n, "author").contains(keyword)), byNumber("heat")));
            }
            case "selectHotSearch": {
                JsonArray list = new JsonArray();
                searchTimes.entrySet().stream().filter(e -> novels.containsKey(e.getKey()))
                        .sorted(Map.Entry.<Integer, Integer>comparingByValue().reversed()).limit(10).forEach(e -> {
                            JsonObject n = novels.get(e.getKey());
                            JsonObject hot = new JsonObject();
                            hot.addProperty("novelId", String.valueOf(e.getKey()));
                            hot.addProperty("name", str(n, "name"));
                            hot.addProperty("logo", str(n, "logo"));
                            hot.addProperty("searchTimes", String.valueOf(e.getValue()));
                            hot.add("state", n.get("state"));
                            hot.addProperty("tagsName", tagName(n));
                            hot.add("words", n.get("words"));
                            list.add(hot);
                        });
                return ok("查询成功", list);
            }
            case "clickHotSearch": {
                JsonObject novel = novels.get(number(p.get("novelId")));
                if (novel == null) return fail("小说不存在");
                searchTimes.merge(novel.get("id").getAsInt(), 1, Integer::sum);
                return ok("操作成功", null);
            }
            case "selectSearchHistory": {
                User user = user(p.get("userId"));
                if (user == null) return fail("用户不存在");
                JsonArray list = new JsonArray();
                for (int i = 0; i < user.searches.size(); i++) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("id", user.searches.size() - i);
                    entry.addProperty("userId", user.id);
                    entry.addProperty("name", user.searches.get(i)[0]);
                    entry.addProperty("createTime", user.searches.get(i)[1]);
                    list.add(entry);
                }
                return ok("查询成功", list);
            }
            case "deleteSearchHistory": {
                User user = user(p.get("userId"));
                if (user == null) return fail("用户不存在");
                user.searches.clear();
                return ok("清除成功", null);
            }
            case "selectNovelsDetails": {
                JsonObject novel = novels.get(number(p.get("novelId")));
                return novel == null ? fail("小说不存在") : ok("查询成功", novelJson(novel));
            }
            case "selectNovelsChapter": {
                JsonObject novel = novels.get(number(p.get("novelId")));
                if (novel == null) return fail("小说不存在");
                JsonArray list = new JsonArray();
                novel.getAsJsonArray("chapters").forEach(c -> list.add(chapterJson(c.getAsJsonObject())));
                return ok("查询成功", list);
            }
            case "selectNovelsChapterDetails":
            case "selectNovelsChapterByNum": {
                JsonObject novel = novels.get(number(p.get("novelId")));
                int num = number(p.get("chapterNum"));
                JsonObject chapter = !name.endsWith("ByNum") ? chapters.get(number(p.get("chapterId")))
                        : novel != null && num >= 1 && num <= novel.getAsJsonArray("chapters").size()
                        ? novel.getAsJsonArray("chapters").get(num - 1).getAsJsonObject() : null;
                if (chapter == null) return fail("章节不存在");
                JsonObject reply = reply(1, "查询成功");
                reply.add("data", chapter.get("content"));
                return reply.toString();
            }
            case "addBookHistory": {
                User user = user(p.get("userId"));
                JsonObject novel = novels.get(number(p.get("novelId")));
                JsonObject chapter = chapters.get(number(p.get("chapterId")));
                if (user == null) return fail("用户不存在");
                if (novel == null) return fail("小说不存在");
                if (chapter == null || chapter.get("novelId").getAsInt() != novel.get("id").getAsInt()) return fail("章节不存在");
                user.history.remove(novel.get("id").getAsInt());
                user.history.put(novel.get("id").getAsInt(), new String[]{str(chapter, "id"), now()});
                return ok("添加成功", null);
            }
            case "selectReadHistory": {
                User user = user(p.get("userId"));
                if (user == null) return fail("用户不存在");
                JsonArray list = new JsonArray();
                user.history.forEach((novelId, record) -> {
                    JsonObject novel = novels.get(novelId);
                    JsonObject chapter = chapters.get(Integer.valueOf(record[0]));
                    JsonObject entry = new JsonObject();
                    entry.addProperty("userId", user.id);
                    entry.addProperty("novelId", novelId);
                    entry.addProperty("name", str(novel, "name"));
                    entry.addProperty("author", str(novel, "author"));
                    entry.addProperty("logo", str(novel, "logo"));
                    entry.addProperty("chapterName", str(chapter, "title"));
                    entry.addProperty("currentChapter", position(novel, chapter) + 1);
                    entry.addProperty("createTime", record[1]);
                    list.add(entry);
                });
                JsonArray newestFirst = new JsonArray();
                for (int i = list.size() - 1; i >= 0; i--) newestFirst.add(list.get(i));
                return ok("查询成功", newestFirst);
            }
            case "updateBookmark": {
                User user = user(p.get("userId"));
                JsonObject novel = novels.get(number(p.get("novelId")));
                if (user == null) return fail("用户不存在");
                if (novel == null) return fail("小说不存在");
                user.bookmarks.put(novel.get("id").getAsInt(), Math.max(0, number(p.get("chapterCount"))));
                return ok("保存成功", null);
            }
            case "addFavoriteBooks": {
                User user = user(p.get("userId"));
                JsonObject novel = novels.get(number(p.get("novelId")));
                if (user == null) return fail("用户不存在");
                if (novel == null) return fail("小说不存在");
                if (user.favourites.contains(novel.get("id").getAsInt())) return fail("已在书架中");
                user.favourites.add(0, novel.get("id").getAsInt());
                return ok("加入书架成功", null);
            }
            case "selectFavoriteBooks": {
                User user = user(p.get("userId"));
                if (user == null) return fail("用户不存在");
                JsonArray list = new JsonArray();
                for (int novelId : user.favourites) {
                    JsonObject novel = novels.get(novelId);
                    JsonObject entry = new JsonObject();
                    entry.addProperty("userId", user.id);
                    entry.addProperty("novelId", novelId);
                    entry.addProperty("name", str(novel, "name"));
                    entry.addProperty("logo", str(novel, "logo"));
                    entry.addProperty("currentChapter", user.bookmarks.getOrDefault(novelId, 0));
                    entry.addProperty("totalChapter", novel.getAsJsonArray("chapters").size());
                    list.add(entry);
                }
                return ok("查询成功", list);
            }
            case "deleteSelectedBooks": {
                User user = user(p.get("userId"));
                if (user == null) return fail("用户不存在");
                if (!user.favourites.remove(Integer.valueOf(number(p.get("novelId"))))) return fail("书架中没有这本书");
                return ok("删除成功", null);
            }
            case "selectReadTaste": {
                User user = user(p.get("userId"));
                String type = p.getOrDefault("genderType", user == null || user.gender == null ? "" : user.gender);
                JsonArray list = new JsonArray();
                tastes.stream().filter(t -> type.isEmpty() || type.equals("0") || str(t, "type").equals(type)).forEach(list::add);
                return ok("查询成功", list);
            }
            case "selectUserReadTaste": {
                User user = user(p.get("userId"));
                if (user == null) return fail("用户不存在");
                JsonArray list = new JsonArray();
                tastes.stream().filter(t -> user.tastes.contains(t.get("id").getAsInt())).forEach(list::add);
                return ok("查询成功", list);
            }
            case "updateUserReadTaste": {
                User user = user(p.get("userId"));
                if (user == null) return fail("用户不存在");
                user.tastes.clear();
                for (String id : p.getOrDefault("ids", "").split(",")) {
                    int taste = number(id);
                    if (tastes.stream().anyMatch(t -> t.get("id").getAsInt() == taste)) user.tastes.add(taste);
                }
                user.interest = user.tastes.stream().map(String::valueOf).reduce((a, b) -> a + "," + b).orElse("");
                return ok("保存成功", null);
            }
            default:
                return null;
        }
    }

    synchronized String page(String name) {
        return pages.has(name) ? pages.get(name).getAsString() : null;
    }

    synchronized byte[] upload(String path) {
        return uploads.get(path);
    }

    private User userByPhone(String phone, String channelId) {
        for (User user : users.values()) {
            if (user.phone.equals(phone)) return user;
        }
        User user = new User();
        user.id = nextUserId++;
        user.phone = phone;
        user.channelId = channelId == null || channelId.isEmpty() ? "1" : channelId;
        user.nickName = "书友" + phone.substring(phone.length() - 4);
        user.regTime = now();
        users.put(user.id, user);
        return user;
    }

    private User user(String id) {
        return users.get(number(id));
    }

    /**
     * The user as UserBean reads it. A user who has not chosen a gender gets gender null at login (the
     * app then opens the gender choice) and "0" in the profile (its "not set" entry).
     */
    private static JsonObject userJson(User user, boolean profile) {
        JsonObject json = new JsonObject();
        json.addProperty("id", String.valueOf(user.id));
        json.addProperty("mobilePhone", user.phone);
        json.addProperty("channelId", user.channelId);
        if (user.gender != null) json.addProperty("gender", user.gender);
        else if (profile) json.addProperty("gender", "0");
        else json.add("gender", JsonNull.INSTANCE);
        json.addProperty("sex", user.gender == null ? "0" : user.gender);
        json.addProperty("interest", user.interest);
        json.addProperty("nickName", user.nickName);
        json.addProperty("headPic", user.headPic);
        json.addProperty("ip", "127.0.0.1");
        json.addProperty("cIp", "127.0.0.1");
        json.addProperty("firstAdClick", "0");
        json.addProperty("regDay", user.regTime.substring(0, 10));
        json.addProperty("regTime", user.regTime);
        json.addProperty("advertCount", "0");
        return json;
    }

    /** The novel as BookDataBean reads it, without its chapters. */
    private JsonObject novelJson(JsonObject novel) {
        JsonObject json = novel.deepCopy();
        json.remove("chapters");
        json.remove("selected");
        json.addProperty("novelId", str(novel, "id"));
        json.addProperty("type", novel.get("genderType").getAsInt());
        json.addProperty("tagsName", tagName(novel));
        json.addProperty("sort", novel.get("id").getAsInt());
        return json;
    }

    private static JsonObject chapterJson(JsonObject chapter) {
        JsonObject json = chapter.deepCopy();
        json.remove("content");
        json.addProperty("chapterId", str(chapter, "id"));
        json.addProperty("novelId", str(chapter, "novelId"));
        json.addProperty("isDelete", "0");
        return json;
    }

    private JsonArray novelList(Predicate<JsonObject> match, Comparator<JsonObject> order) {
        JsonArray list = new JsonArray();
        novels.values().stream().filter(match).sorted(order).map(this::novelJson).forEach(list::add);
        return list;
    }

    private String tagName(JsonObject novel) {
        return tags.stream().filter(t -> t.get("id").getAsInt() == novel.get("tags").getAsInt())
                .map(t -> str(t, "name")).findFirst().orElse("");
    }

    private static int position(JsonObject novel, JsonObject chapter) {
        JsonArray list = novel.getAsJsonArray("chapters");
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAsJsonObject().get("id").equals(chapter.get("id"))) return i;
        }
        return -1;
    }

    /** 1: under 300 thousand words, 2: 300 thousand to a million, 3: a million and more. */
    private static int wordsClass(int words) {
        return words < 300000 ? 1 : words < 1000000 ? 2 : 3;
    }

    private static Comparator<JsonObject> byNumber(String field) {
        return Comparator.comparingDouble((JsonObject n) -> n.get(field).getAsDouble()).reversed();
    }

    private static boolean contains(JsonArray array, int value) {
        for (JsonElement e : array) if (e.getAsInt() == value) return true;
        return false;
    }

    /** The number in a field, or -1 when it is absent or not a number. */
    private static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String str(JsonObject object, String field) {
        return object.get(field).getAsString();
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static JsonObject reply(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    private static String ok(String message, JsonElement data) {
        JsonObject reply = reply(1, message);
        if (data != null) reply.add("data", data);
        return reply.toString();
    }

    private static String fail(String message) {
        return reply(0, message).toString();
    }
}
