package stubserver;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import static stubserver.Http.map;

/**
 * Stands in for the westudy backend's databases: every user, diary, group, room, study record,
 * relation and message lives here in memory for the life of one server.
 */
final class Store {
    final SecureRandom random = new SecureRandom();
    final AtomicLong ids = new AtomicLong(1000);
    /** Test clock offset: minutes added by {@link BackendServer#advanceMinutes(long)}. */
    volatile long offsetMillis;

    final Map<Long, User> users = new ConcurrentHashMap<>();
    final Map<String, User> byPhone = new ConcurrentHashMap<>();
    final Map<String, User> byToken = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<Long, Diary> diaries = new ConcurrentHashMap<>();
    final Map<Long, Comment> comments = new ConcurrentHashMap<>();
    final Map<Long, Topic> topics = new ConcurrentHashMap<>();
    final Map<String, Group> groups = new ConcurrentHashMap<>();
    final Map<Long, Apply> applies = new ConcurrentHashMap<>();
    final Map<Long, Room> rooms = new ConcurrentHashMap<>();
    /** Like, reply and forward notices on diaries (kind zan/reply/forward). */
    final List<Map<String, Object>> chat = new ArrayList<>();
    /** Chat messages sent over the message socket (private and group). */
    final List<Map<String, Object>> talk = new ArrayList<>();
    final List<Map<String, Object>> notices = new ArrayList<>();
    final Map<Long, Map<String, Object>> messages = new ConcurrentHashMap<>();
    final List<Map<String, Object>> cheers = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final List<Map<String, Object>> complaints = new ArrayList<>();
    /** Per user, per conversation: the last message id the user cleared. */
    final Map<Long, Map<String, Long>> clears = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    final Map<Long, Map<String, Object>> videos = new ConcurrentHashMap<>();
    final Map<String, Map<String, Object>> uploads = new ConcurrentHashMap<>();
    /** Member events (the VIP centre's 会员活动 list), each with the H5 page it opens. */
    final List<Map<String, Object>> events = new ArrayList<>();
    /** The newest app version: older apps get an upgrade tip (forced: the dialog stays) with this download URL. */
    String latestVersion = "3.7.9";
    boolean forceUpdate;
    String upgradeUrl = "";
    /** Maintenance notice of the entry screens (upgrade/info state 1) while a title is set. */
    String maintenanceTitle;
    String maintenanceDesc;
    /** Minor-mode curfew on the server's clock: from this hour (inclusive) to that one (exclusive), over midnight. */
    int curfewFrom = 22;
    int curfewTo = 6;
    /** Called with a user's id whenever a message-box entry is stored for them (the server sends type 999). */
    volatile java.util.function.LongConsumer stored = id -> { };

    /**
     * Wall-clock time plus the test offset. Read through java.time so that Robolectric, which
     * rewrites System.currentTimeMillis() in the classes it loads, does not freeze the server's clock.
     */
    long now() {
        return java.time.Clock.systemUTC().millis() + offsetMillis;
    }

    /** The hour of the server's clock (0-23) in this JVM's time zone. */
    int hour() {
        return java.time.Instant.ofEpochMilli(now()).atZone(java.time.ZoneId.systemDefault()).getHour();
    }

    boolean inCurfew() {
        int h = hour();
        return curfewFrom <= curfewTo ? h >= curfewFrom && h < curfewTo : h >= curfewFrom || h < curfewTo;
    }

    long nextId() {
        return ids.incrementAndGet();
    }

    /**
     * Times are written "yyyy-MM-dd HH:mm:ss" in this JVM's time zone, the zone the app (in-process
     * or beside the server on this machine) parses them in.
     */
    String time(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getDefault());
        return f.format(new Date(millis));
    }

    String day(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(TimeZone.getDefault());
        return f.format(new Date(millis));
    }

    String nowText() {
        return time(now());
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    String letters(int n) {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(abc.charAt(random.nextInt(abc.length())));
        return b.toString();
    }

    User user(long id) {
        User u = users.get(id);
        if (u == null) throw new Http.Fail(200, 10404, "用户不存在");
        return u;
    }

    synchronized User newUser(String phone) {
        User u = new User();
        u.id = nextId();
        u.phone = phone;
        u.username = "学伴" + phone.substring(Math.max(0, phone.length() - 4));
        u.createdAt = now();
        u.createTime = time(u.createdAt);
        for (int i = 0; i < 3; i++) {
            String code;
            do {
                code = letters(6);
            } while (findInvite(code) != null);
            u.inviteCodes.add(new LinkedHashMap<>(Http.map("code", code, "used", false, "userName", null,
                    "link", "invite.html?code=" + code)));
        }
        u.inviteCode = (String) u.inviteCodes.get(0).get("code");
        users.put(u.id, u);
        byPhone.put(phone, u);
        return u;
    }

    /** The owner of an invite code (each user has three single-use codes). */
    User findInvite(String code) {
        return code == null ? null : users.values().stream().filter(u -> inviteCode(u, code) != null).findFirst().orElse(null);
    }

    static Map<String, Object> inviteCode(User u, String code) {
        for (Map<String, Object> c : u.inviteCodes) if (code.equalsIgnoreCase((String) c.get("code"))) return c;
        return null;
    }

    String issueToken(User u) {
        String t = letters(8) + "-" + digits(8) + "-" + u.id;
        byToken.put(t, u);
        u.tokens.add(t);
        return t;
    }

    /** Study minutes of a user between two instants, split into total and live-room minutes. */
    long[] minutes(User u, long from, long to) {
        long total = 0, live = 0;
        for (Session s : u.sessions) {
            long end = s.end == 0 ? now() : s.end;
            long a = Math.max(s.start, from), b = Math.min(end, to);
            if (b > a) {
                long m = (b - a) / 60000;
                total += m;
                if (s.live) live += m;
            }
        }
        for (long[] add : u.manualMinutes) {
            if (add[0] >= from && add[0] < to) total += add[1];
        }
        return new long[]{total, live};
    }

    static final class User {
        long id;
        String phone;
        String username;
        String avatarUrl = "";
        String backgroundUrl = "";
        String birthday = "";
        String quotations = "";
        String identity = "";
        String identityName = "";
        String createTime;
        long createdAt;
        String inviteCode;
        final List<Map<String, Object>> inviteCodes = new ArrayList<>();
        String password;
        String pushId;
        String deviceId;
        int sex;
        int disturb;
        int vipStatus;
        String vipExpireDate;
        int currentLearnTargetId;
        String currentLearnTargetName = "";
        int isMinor;
        int minorsMode;
        String minorsPassword;
        String minorsResetToken;
        String guardianName;
        String guardianIdCard;
        int realPersonVerified;
        int verified;
        Map<String, Object> idcard;
        int score;
        final Set<String> signIns = new LinkedHashSet<>();
        final List<Map<String, Object>> scoreLog = new ArrayList<>();
        Long invitedBy;
        Long roomId;
        int appStatus;
        final Set<String> tokens = new LinkedHashSet<>();
        final Set<Long> follows = new LinkedHashSet<>();
        final Map<Long, String> followTimes = new LinkedHashMap<>();
        final Set<Long> blacklist = new LinkedHashSet<>();
        final Set<Long> friends = new LinkedHashSet<>();
        final Map<Long, Map<String, Object>> friendRequests = new LinkedHashMap<>();
        final List<Session> sessions = new ArrayList<>();
        final List<long[]> manualMinutes = new ArrayList<>();
        final List<Map<String, Object>> contents = new ArrayList<>();
        final List<Map<String, Object>> targets = new ArrayList<>();
        /** Chat messages (ids in talk) this user deleted from their own view. */
        final Set<Long> deletedTalk = new LinkedHashSet<>();
        final Set<Long> receivedCoupons = new LinkedHashSet<>();
        long minorsUsedSeconds;
        /** The running segment of the current study run, or null (idle or paused). */
        Session open;
        /** Current study run: id (0 when idle), learnStatus 1 idle / 2 running / 12 paused / 13 resumed. */
        long runId;
        int runStatus = 1;
        String runName;
        int runContentId;
        int runModel = 1;
        int runTarget;
    }

    static final class Session {
        long start;
        long end;
        boolean live;
        String name;
        int contentId;
        Long roomId;
        long run;
    }

    static final class Diary {
        long id;
        long userId;
        String content;
        List<String> imgUrls = new ArrayList<>();
        List<String> videoUrls = new ArrayList<>();
        Integer topicId;
        int visibleScope;
        long createdAt;
        String createTime;
        Long rootId;
        Long forwardId;
        String groupId;
        final Set<Long> zans = new LinkedHashSet<>();
        int forwardCount;
    }

    static final class Comment {
        long id;
        long diaryId;
        long userId;
        Long parentId;
        Long replyedUserId;
        String content;
        int type;
        String createTime;
        final Set<Long> zans = new LinkedHashSet<>();
    }

    static final class Topic {
        long id;
        String topic;
        long userId;
        final Set<Long> followers = new LinkedHashSet<>();
    }

    static final class Group {
        String groupId;
        int id;
        int type;
        String groupName;
        String groupDesc = "";
        String groupNotice = "";
        String avatarFile = "";
        String groupTypeName = "";
        Integer typeId;
        long builderId;
        int openVerify;
        String createTime;
        long createdAt;
        int learningDuration;
        int undoRemainDays;
        String startDate;
        String endDate;
        final Map<Long, Map<String, Object>> members = new LinkedHashMap<>();
    }

    static final class Apply {
        long id;
        String groupId;
        long userId;
        String reason;
        int status;
        long createTime;
        long updateTime;
        Long approverId;
        Long approveTime;
    }

    static final class Room {
        long id;
        long ownerUserId;
        String roomName;
        String roomDesc;
        String roomAvatar;
        String studyContent;
        int publisherMax;
        int privateRoom;
        int isPwd;
        String pwd;
        int isFriend;
        int micState;
        int status = 1;
        String createTime;
        long createdAt;
        String inviteCode;
        final Map<Long, Map<String, Object>> members = new LinkedHashMap<>();
        final Set<Long> publishers = new LinkedHashSet<>();
        final Map<Long, Map<String, Object>> micApplies = new LinkedHashMap<>();
        final Set<Long> kicked = new LinkedHashSet<>();
    }

    static List<Object> list(Collection<?> c) {
        return new ArrayList<>(c);
    }

    Map<String, Object> page(List<?> all, int page, int size) {
        if (page < 1) page = 1;
        if (size < 1) size = 10;
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        return map("total", all.size(), "pageNumber", page, "pageSize", size, "size", to - from, "rows", new ArrayList<>(all.subList(from, to)));
    }

    /** Spring-style page, as the cheer and publisher-history beans read it. */
    Map<String, Object> springPage(List<?> all, int page, int size) {
        if (page < 0) page = 0;
        if (size < 1) size = 20;
        // The app counts pages from 1 in some calls and 0 in others; page 1 and page 0 both start at the top.
        int index = page > 0 ? page - 1 : 0;
        int from = Math.min(all.size(), index * size);
        int to = Math.min(all.size(), from + size);
        int totalPages = (all.size() + size - 1) / size;
        return map("content", new ArrayList<>(all.subList(from, to)), "totalElements", all.size(), "totalPages", totalPages,
                "number", index, "size", size, "numberOfElements", to - from, "first", index == 0,
                "last", index + 1 >= totalPages, "sort", List.of(map("direction", "DESC", "property", "createTime", "ignoreCase", false,
                        "nullHandling", "NATIVE", "ascending", false, "descending", true))); // CheerPageResponse reads a list
    }
}
