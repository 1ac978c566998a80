package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.Http.map;
import static stubserver.Http.ok;

/**
 * Stands in for the backend's study-time parts of westudy-user: timing start/stop (alone or in a
 * room), learn contents, records, calendars, charts, rankings, sign-in and points, daily tasks,
 * learning targets and feedback.
 */
final class StudyRoutes {
    private StudyRoutes() {
    }

    static final long DAY = 86400000L;

    /** Starts a new study run (ending and keeping any run before it). */
    static void start(Store s, Store.User u, String name, int contentId) {
        endRun(s, u, true);
        u.runId = s.nextId();
        u.runName = name == null || name.isEmpty() ? "自习" : name;
        u.runContentId = contentId;
        u.runModel = 1;
        u.runTarget = 0;
        for (Map<String, Object> c : u.contents) {
            if (((Number) c.get("id")).intValue() == contentId) {
                u.runModel = ((Number) c.get("model")).intValue();
                u.runTarget = ((Number) c.get("minutes")).intValue();
            }
        }
        u.runStatus = 2;
        segment(s, u);
    }

    static void segment(Store s, Store.User u) {
        Store.Session ss = new Store.Session();
        ss.start = s.now();
        ss.name = u.runName;
        ss.contentId = u.runContentId;
        ss.run = u.runId;
        u.sessions.add(ss);
        u.open = ss;
    }

    static void pause(Store s, Store.User u) {
        if (u.runId == 0) throw new Http.Fail(200, 50002, "当前没有进行中的计时");
        if (u.open != null) u.open.end = s.now();
        u.open = null;
        u.runStatus = 12;
    }

    static void resume(Store s, Store.User u) {
        if (u.runId == 0) throw new Http.Fail(200, 50002, "当前没有进行中的计时");
        if (u.open == null) segment(s, u);
        u.runStatus = 13;
    }

    /** Seconds studied in the current run so far. */
    static long runSeconds(Store s, Store.User u) {
        long ms = 0;
        for (Store.Session ss : u.sessions) if (u.runId != 0 && ss.run == u.runId) ms += (ss.end == 0 ? s.now() : ss.end) - ss.start;
        return ms / 1000;
    }

    /** Ends the current run, keeping its time (save) or dropping it; answers its whole minutes. */
    static long endRun(Store s, Store.User u, boolean save) {
        if (u.runId == 0) return 0;
        if (u.open != null) u.open.end = s.now();
        long minutes = runSeconds(s, u) / 60;
        long run = u.runId;
        if (!save) u.sessions.removeIf(ss -> ss.run == run);
        u.open = null;
        u.runId = 0;
        u.runStatus = 1;
        return minutes;
    }

    /** A room visit counts as live study time from joining to leaving; it is no timer run (the timer stays as it is). */
    static void enterRoom(Store s, Store.User u, Store.Room room) {
        Store.Session ss = new Store.Session();
        ss.start = s.now();
        ss.live = true;
        ss.roomId = room.id;
        ss.name = room.studyContent == null || room.studyContent.isEmpty() ? "自习" : room.studyContent;
        ss.run = s.nextId();
        u.sessions.add(ss);
    }

    static void leaveRoom(Store s, Store.User u, long roomId) {
        for (Store.Session ss : u.sessions) if (ss.live && ss.end == 0 && ss.roomId == roomId) ss.end = s.now();
    }

    static long dayStart(Store s, long t) {
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
            f.setTimeZone(java.util.TimeZone.getDefault());
            return f.parse(s.day(t)).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The study state as LearnInfo/LearnStopData read it: learnStatus (1 idle, 2 running, 12 paused,
     * 13 resumed), learnTime in seconds of the current run, model and minutes (countdown target) of
     * its content, studyMinutes of the run.
     */
    static Map<String, Object> learnInfo(Store s, Store.User u) {
        long secs = runSeconds(s, u);
        long today = s.minutes(u, dayStart(s, s.now()), s.now() + 1)[0];
        return map("learnStatus", u.runStatus, "learnTime", secs, "learnName", u.runId == 0 ? null : u.runName,
                "studyInfoName", u.runId == 0 ? null : u.runName, "contentId", u.runContentId, "model", u.runModel,
                "minutes", u.runTarget, "studyMinutes", secs / 60, "todayMinutes", today, "inRoomState", u.roomId == null ? 0 : 1,
                "vipStatus", u.vipStatus, "roomId", u.roomId);
    }

    static Map<String, Object> ended(Store s, Store.User u, long minutes, String name, int contentId) {
        Map<String, Object> m = learnInfo(s, u);
        m.put("studyMinutes", minutes);
        m.put("learnName", name);
        m.put("contentId", contentId);
        return m;
    }

    static Map<String, Object> newContent(Store s, String text, int model, int minutes, String imageUrl) {
        return map("id", (int) s.nextId(), "content", text, "learnName", text, "model", model, "minutes", minutes,
                "imageUrl", imageUrl, "iconId", 0, "copy", "", "backgroundUrl", "", "backgroundId", -1, "steep", false,
                "createTime", s.nowText());
    }

    /** A learn content as LearnContentBean reads it; status 1 is idle, 2 is being timed. */
    static Map<String, Object> content(Store s, Store.User u, Map<String, Object> c) {
        Map<String, Object> m = new java.util.LinkedHashMap<>(c);
        int id = ((Number) c.get("id")).intValue();
        m.put("status", u.runId != 0 && u.runContentId == id ? 2 : 1);
        m.put("contentId", id);
        m.put("learnStatus", u.runId != 0 && u.runContentId == id ? u.runStatus : 1);
        // Runs of this content finished today (a run paused and resumed has several segments).
        long today = u.sessions.stream().filter(ss -> ss.contentId == id && ss.run != u.runId && ss.end != 0 && s.day(ss.end).equals(s.day(s.now())))
                .map(ss -> ss.run).distinct().count();
        m.put("curDayCount", today);
        m.put("vipStatus", u.vipStatus);
        return m;
    }

    static Map<String, Object> contentOf(Store.User u, long id) {
        for (Map<String, Object> c : u.contents) if (((Number) c.get("id")).longValue() == id) return c;
        throw new Http.Fail(200, 50404, "学习内容不存在");
    }

    static Map<String, Object> rank(Store s, Store.User me, boolean friendsOnly, int days, boolean live) {
        long to = s.now() + 1, from = days == 1 ? dayStart(s, s.now()) : dayStart(s, s.now()) - (days - 1) * DAY;
        List<Store.User> pool = s.users.values().stream()
                .filter(u -> !friendsOnly || u.id == me.id || me.friends.contains(u.id) || me.follows.contains(u.id)).collect(Collectors.toList());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.User u : pool) {
            long[] m = s.minutes(u, from, to);
            rows.add(map("userId", u.id, "userName", u.username, "userHead", u.avatarUrl, "learnMinutes", live ? m[1] : m[0],
                    "focusMinutes", m[0] - m[1], "linkMinutes", m[1]));
        }
        rows.sort(Comparator.comparingLong((Map<String, Object> x) -> -((Number) x.get("learnMinutes")).longValue())
                .thenComparingLong(x -> ((Number) x.get("userId")).longValue()));
        Map<String, Object> mine = null;
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("index", i + 1);
            if (((Number) rows.get(i).get("userId")).longValue() == me.id) mine = rows.get(i);
        }
        return map("learnRankList", rows, "userLearnRankList", rows, "myselfLearnInfo", mine, "startSort", 1, "endSort", rows.size());
    }

    /**
     * The points tasks as TaskListFragment reads them: type 1 daily, 2 for newcomers; taskId picks the
     * action (161 focus timer, 162 create a room, 163 post a diary, 164 the study circle).
     */
    static List<Map<String, Object>> dailyTasks(Store s, Store.User u) {
        long today = s.minutes(u, dayStart(s, s.now()), s.now() + 1)[0];
        boolean posted = s.diaries.values().stream().anyMatch(d -> d.userId == u.id && d.createdAt >= dayStart(s, s.now()));
        boolean room = s.rooms.values().stream().anyMatch(x -> x.ownerUserId == u.id);
        boolean liked = s.diaries.values().stream().anyMatch(d -> d.zans.contains(u.id));
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(map("taskId", 161, "type", 1, "content", "专注学习30分钟", "score", 10, "icon", "", "status", today >= 30 ? 1 : 0));
        out.add(map("taskId", 163, "type", 1, "content", "发布一篇学习日记", "score", 5, "icon", "", "status", posted ? 1 : 0));
        out.add(map("taskId", 162, "type", 2, "content", "创建一个自习室", "score", 20, "icon", "", "status", room ? 1 : 0));
        out.add(map("taskId", 164, "type", 2, "content", "在学习圈点赞一篇日记", "score", 10, "icon", "", "status", liked ? 1 : 0));
        return out;
    }

    static void register(BackendServer b) {
        Store s = b.store;

        // type 11 starts a run, 13 pauses it, 14 resumes it, 1 ends and keeps it (any other: state only).
        b.on("POST", "westudy-user/study/user/add/timing", r -> {
            Store.User u = r.me();
            long uid = r.l("userId", u.id);
            if (uid != u.id) throw new Http.Fail(200, 40403, "只能为自己计时");
            int type = r.i("type", 11);
            switch (type) {
                case 11:
                    if (u.roomId != null) throw new Http.Fail(200, 50001, "您当前正在连麦房间中");
                    start(s, u, r.s("studyInfoName"), r.i("contentId", 0));
                    return ok(learnInfo(s, u));
                case 13:
                    pause(s, u);
                    return ok(learnInfo(s, u));
                case 14:
                    if (u.runId == 0) start(s, u, r.s("studyInfoName"), r.i("contentId", 0));
                    else resume(s, u);
                    return ok(learnInfo(s, u));
                case 1: {
                    if (u.runId == 0) throw new Http.Fail(200, 50002, "当前没有进行中的计时");
                    String name = u.runName;
                    int content = u.runContentId;
                    return ok(ended(s, u, endRun(s, u, true), name, content));
                }
                default:
                    return ok(learnInfo(s, u));
            }
        });
        b.on("GET", "westudy-user/learn/confirm", r -> {
            Store.User u = r.me();
            if (u.runId == 0) throw new Http.Fail(200, 50002, "当前没有进行中的计时");
            String name = u.runName;
            int content = u.runContentId;
            return ok(ended(s, u, endRun(s, u, true), name, content));
        });
        b.on("GET", "westudy-user/learn/cancel", r -> {
            Store.User u = r.me();
            if (u.runId == 0) throw new Http.Fail(200, 50002, "当前没有进行中的计时");
            int content = u.runContentId;
            endRun(s, u, false);
            for (Map<String, Object> c : u.contents) if (((Number) c.get("id")).intValue() == content) return ok(content(s, u, c));
            return ok(map("id", content, "content", "", "status", 1, "model", 1, "minutes", 0));
        });
        b.on("POST", "westudy-user/learn/content/fast", r -> {
            Store.User u = r.me();
            for (Map<String, Object> c : u.contents)
                if (Boolean.TRUE.equals(c.get("quick"))) return new Http.Raw(200, Http.map("code", 15101, "message", "已有快速开始的学习内容", "data", content(s, u, c)), null);
            if (u.contents.size() >= 40) throw new Http.Fail(200, 15102, "最多创建40个学习内容");
            Map<String, Object> c = newContent(s, "快速开始", 1, 0, null);
            c.put("quick", true);
            u.contents.add(c);
            return ok(content(s, u, c));
        });
        b.on("GET", "westudy-user/study/learnInfo", r -> ok(learnInfo(s, s.user(r.l("userId", r.me().id)))));
        b.on("GET", "westudy-user/study/learnTime", r -> {
            Store.User u = s.user(r.l("userId", r.me().id));
            Store.Room room = u.roomId == null ? null : s.rooms.get(u.roomId);
            return ok(map("learnStatus", u.runStatus, "type", room == null ? 0 : 1, "vipStatus", u.vipStatus,
                    "leave", u.appStatus == 0 ? 1 : 0, "phone", u.phone, "channelId", u.roomId,
                    "isOnlyPrivateRoom", room != null && room.privateRoom == 1, "isOnlyPrivateRoomMsg", ""));
        });

        // ---- learn contents ----
        b.on("GET", "westudy-user/learn/content/list", r -> ok(r.me().contents.stream().map(c -> content(s, r.me(), c)).collect(Collectors.toList())));
        b.on("POST", "westudy-user/learn/content/save", r -> {
            Store.User u = r.me();
            String text = r.s("content");
            if (text == null || text.trim().isEmpty()) throw new Http.Fail(200, 50003, "请输入学习内容");
            for (Map<String, Object> c : u.contents)
                if (text.trim().equals(c.get("content"))) return new Http.Raw(200, Http.map("code", 15101, "message", "学习内容已存在", "data", content(s, u, c)), null);
            if (u.contents.size() >= 40) throw new Http.Fail(200, 15102, "最多创建40个学习内容");
            Map<String, Object> c = newContent(s, text.trim(), r.i("model", 1), r.i("minutes", 0), r.s("imageUrl"));
            u.contents.add(c);
            return ok(content(s, u, c));
        });
        b.on("PUT", "westudy-user/learn/content/update", r -> {
            Map<String, Object> c = contentOf(r.me(), r.needL("id"));
            for (String k : new String[]{"content", "copy", "backgroundUrl", "iconId", "imageUrl"})
                if (r.s(k) != null) c.put(k, r.s(k));
            if (r.s("backgroundId") != null) c.put("backgroundId", r.i("backgroundId", -1));
            if (r.s("model") != null) c.put("model", r.i("model", 1));
            if (r.s("minutes") != null) c.put("minutes", r.i("minutes", 0));
            if (r.s("steep") != null) c.put("steep", "true".equals(r.s("steep")));
            if (r.s("content") != null) c.put("learnName", r.s("content"));
            return ok(content(s, r.me(), c)); // LearnContentResponse holds the content
        });
        b.on("DELETE", "westudy-user/learn/content/delete/{id}", r -> {
            Map<String, Object> c = contentOf(r.me(), r.needL("id"));
            r.me().contents.remove(c);
            return ok(content(s, r.me(), c));
        });
        b.on("GET", "westudy-user/learn/content/background", r -> ok(List.of(map("id", 1, "type", 0, "backgroundUrl", "", "copy", "专注当下"),
                map("id", 2, "type", 1, "backgroundUrl", "", "copy", "今天也要加油"))));
        b.on("GET", "westudy-user/learn/whiteNoise/list", r -> ok(List.of(map("id", 1, "name", "雨声", "url", "", "icon", ""),
                map("id", 2, "name", "海浪", "url", "", "icon", ""))));

        // ---- records, calendars, charts ----
        // The finished-study share page: the last run, all-time total and a per-content breakdown.
        b.on("GET", "westudy-user/study/user/learn-time/study-info", r -> {
            Store.User u = r.me();
            Map<String, Long> by = new java.util.LinkedHashMap<>();
            Store.Session last = null;
            for (Store.Session ss : u.sessions) {
                if (ss.end == 0) continue;
                by.merge(ss.name, (ss.end - ss.start) / 60000, Long::sum);
                last = ss;
            }
            long lastMinutes = 0;
            if (last != null) for (Store.Session ss : u.sessions) if (ss.run == last.run && ss.end != 0) lastMinutes += (ss.end - ss.start) / 60000;
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Long> e : by.entrySet()) list.add(map("x_coordinate", e.getKey(), "studyMinutes", e.getValue()));
            long days = u.sessions.stream().map(x -> s.day(x.start)).distinct().count();
            return ok(map("list", list, "total", s.minutes(u, 0, s.now() + 1)[0], "studyDays", days,
                    "studyInfoName", last == null ? null : last.name, "studyMinutes", lastMinutes));
        });
        b.on("POST", "westudy-user/study/user/studyinfo/update", r -> {
            Store.User u = r.me();
            int minutes = r.i("studyMinutes", 0);
            if (minutes < 0 || minutes > 24 * 60) throw new Http.Fail(200, 50004, "学习时长不合法");
            u.manualMinutes.add(new long[]{s.now(), minutes});
            return ok(map("id", r.l("id"), "status", r.i("status", 1), "studyMinutes", s.minutes(u, dayStart(s, s.now()), s.now() + 1)[0]));
        });
        // Month totals: date is "yyyy-MM" (a day in it also works); one entry per day of that month.
        b.on("GET", "westudy-user/study/user/sumnew", r -> {
            Store.User u = r.me();
            String month = r.s("date") == null || r.s("date").length() < 7 ? s.day(s.now()).substring(0, 7) : r.s("date").substring(0, 7);
            long first = parseDay(s, month + "-01", 0);
            List<Object> days = new ArrayList<>();
            long total = 0;
            int counted = 0;
            for (long d0 = first; s.day(d0).startsWith(month); d0 += DAY) {
                long m = s.minutes(u, d0, d0 + DAY)[0];
                total += m;
                if (d0 <= s.now()) counted++;
                days.add(map("yearMonthsDay", s.day(d0), "studyMinutes", m, "learnTime", m, "minutes", m));
            }
            return ok(map("sumMonthTime", total, "avgMonthTime", counted == 0 ? 0 : total / counted, "dayLearnTimeList", days));
        });
        // One day's study records (date "yyyy-MM-dd").
        b.on("GET", "westudy-user/study/user/studyinfo", r -> {
            Store.User u = r.me();
            String day = r.s("date") == null || r.s("date").length() < 10 ? s.day(s.now()) : r.s("date").substring(0, 10);
            List<Object> rows = new ArrayList<>();
            for (Store.Session ss : u.sessions)
                if (s.day(ss.start).equals(day)) rows.add(map("id", ss.run, "learnName", ss.name, "startTime", s.time(ss.start),
                        "endTime", ss.end == 0 ? null : s.time(ss.end), "studyMinutes", ((ss.end == 0 ? s.now() : ss.end) - ss.start) / 60000));
            return ok(rows);
        });
        b.on("GET", "westudy-user/learn/time/overview", r -> {
            Store.User u = r.me();
            long today = dayStart(s, s.now());
            return ok(map("todayMinutes", s.minutes(u, today, s.now() + 1)[0], "weekMinutes", s.minutes(u, today - 6 * DAY, s.now() + 1)[0],
                    "totalMinutes", s.minutes(u, 0, s.now() + 1)[0], "totalCount", u.sessions.size(),
                    "studyDays", u.sessions.stream().map(x -> s.day(x.start)).distinct().count()));
        });
        b.on("GET", "westudy-user/learn/time/chart/reference/week", r -> {
            Store.User u = r.me();
            List<Object> rows = new ArrayList<>();
            long today = dayStart(s, s.now());
            for (int i = 6; i >= 0; i--) {
                long d0 = today - i * DAY;
                rows.add(map("date", s.day(d0), "minutes", s.minutes(u, d0, d0 + DAY)[0]));
            }
            return ok(rows);
        });
        Http.Handler chart = r -> {
            Store.User u = r.me();
            long from = parseDay(s, r.s("startTime"), dayStart(s, s.now()) - 6 * DAY);
            long to = parseDay(s, r.s("endTime"), dayStart(s, s.now())) + DAY;
            Map<String, Long> by = new java.util.LinkedHashMap<>();
            boolean content = r.path.endsWith("content");
            for (Store.Session ss : u.sessions) {
                long end = ss.end == 0 ? s.now() : ss.end;
                if (end <= from || ss.start >= to) continue;
                String k = content ? ss.name : s.day(ss.start);
                by.merge(k, (Math.min(end, to) - Math.max(ss.start, from)) / 60000, Long::sum);
            }
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<String, Long> e : by.entrySet()) rows.add(map("x_coordinate", e.getKey(), "studyMinutes", e.getValue()));
            return ok(map("list", rows, "total", by.values().stream().mapToLong(Long::longValue).sum()));
        };
        b.on("GET", "westudy-user/learn/time/chart/reference/content", chart);
        b.on("GET", "westudy-user/learn/time/chart/reference/date", chart);

        // ---- rankings ----
        b.on("GET", "westudy-user/study/user/today/total-learning/ranking", r -> ok(rank(s, r.me(), false, 1, false)));
        b.on("GET", "westudy-user/study/user/today/live-learning/ranking", r -> ok(rank(s, r.me(), false, 1, true)));
        b.on("GET", "westudy-user/study/user/7days/total-learning/ranking", r -> ok(rank(s, r.me(), false, 7, false)));
        b.on("GET", "westudy-user/study/user/7days/live-learning/ranking", r -> ok(rank(s, r.me(), false, 7, true)));
        b.on("GET", "westudy-user/study/friend/today/live-learning/ranking", r -> ok(rank(s, r.me(), true, 1, true)));
        b.on("GET", "westudy-user/study/friend/7days/live-learning/ranking", r -> ok(rank(s, r.me(), true, 7, true)));

        // ---- sign in, points, daily tasks ----
        b.on("GET", "westudy-user/signIn/checkIn/{userId}", r -> {
            Store.User u = r.me();
            if (r.needL("userId") != u.id) throw new Http.Fail(200, 40403, "只能为自己签到");
            String day = s.day(s.now());
            int gained = u.signIns.add(day) ? 5 : 0;
            if (gained > 0) {
                u.score += gained;
                u.scoreLog.add(0, map("id", s.nextId(), "score", gained, "item", "签到", "remark", "签到", "createTime", s.nowText()));
            }
            Map<String, Object> m = UserRoutes.signInfo(s, u);
            m.put("score", gained); // CheckInData: the points just gained
            return ok(m);
        });
        b.on("GET", "westudy-user/signIn/signInRecord/{userId}", r -> ok(UserRoutes.signInfo(s, s.user(r.needL("userId")))));
        b.on("GET", "westudy-user/score/list/{userId}", r -> ok(s.page(new ArrayList<>(s.user(r.needL("userId")).scoreLog), r.i("page", 1), r.i("pageSize", 10))));
        b.on("GET", "westudy-user/dailyTask/list/{userId}", r -> {
            Store.User u = s.user(r.needL("userId"));
            Long type = r.l("type");
            Map<String, Object> m = UserRoutes.signInfo(s, u);
            m.put("dailyTaskVOList", dailyTasks(s, u).stream().filter(x -> type == null || type.equals(((Number) x.get("type")).longValue()))
                    .collect(Collectors.toList()));
            return ok(m);
        });

        // ---- learning targets ----
        b.on("GET", "westudy-user/target/item/list", r -> {
            List<Object> groups = new ArrayList<>();
            String[][] items = {{"考研", "数学", "英语", "政治"}, {"考公", "行测", "申论"}, {"语言", "雅思", "托福", "日语"}};
            int id = 1;
            for (String[] g : items) {
                List<Object> vos = new ArrayList<>();
                for (int i = 1; i < g.length; i++) {
                    int tid = id * 100 + i;
                    boolean mine = r.me().targets.stream().anyMatch(t -> ((Number) t.get("targetId")).intValue() == tid);
                    vos.add(map("id", tid, "targetId", tid, "targetName", g[0] + "-" + g[i], "selected", mine));
                }
                groups.add(map("id", id++, "targetName", g[0], "targetVOList", vos));
            }
            return ok(groups);
        });
        b.on("POST", "westudy-user/target/user/add/target", r -> {
            Store.User u = r.me();
            int tid = (int) r.needL("targetId");
            u.targets.removeIf(t -> ((Number) t.get("targetId")).intValue() == tid);
            u.targets.add(map("targetId", tid, "createTime", s.nowText()));
            u.currentLearnTargetId = tid;
            u.currentLearnTargetName = targetName(tid);
            return ok(true);
        });
        b.on("POST", "westudy-user/target/user/delete/target", r -> {
            Store.User u = r.me();
            // The app sends only userId: that clears the current target.
            int tid = r.l("targetId") == null ? (int) u.currentLearnTargetId : (int) r.needL("targetId");
            if (r.l("targetId") == null && tid == 0) return ok(null);
            if (!u.targets.removeIf(t -> ((Number) t.get("targetId")).intValue() == tid)) throw new Http.Fail(200, 50405, "目标不存在");
            if (u.currentLearnTargetId == tid) {
                u.currentLearnTargetId = 0;
                u.currentLearnTargetName = "";
            }
            return ok(null);
        });

        // ---- feedback ----
        b.on("POST", "westudy-user/feedback/submit", r -> {
            String content = r.s("content");
            if (content == null || content.trim().isEmpty()) throw new Http.Fail(200, 50005, "请输入反馈内容");
            s.feedback.add(0, map("id", s.nextId(), "userId", r.me().id, "content", content, "type", r.s("type"),
                    "contact", r.s("contact"), "images", DiaryRoutes.strings(r.body().get("images")), "status", 0,
                    "reply", null, "createTime", s.now()));
            return ok("success");
        });
        b.on("GET", "westudy-user/feedback/myList", r -> ok(s.feedback.stream()
                .filter(f -> ((Number) f.get("userId")).longValue() == r.me().id).collect(Collectors.toList())));
    }

    static String targetName(int tid) {
        String[][] items = {{"考研", "数学", "英语", "政治"}, {"考公", "行测", "申论"}, {"语言", "雅思", "托福", "日语"}};
        int g = tid / 100 - 1, i = tid % 100;
        if (g < 0 || g >= items.length || i < 1 || i >= items[g].length) throw new Http.Fail(200, 50405, "目标不存在");
        return items[g][0] + "-" + items[g][i];
    }

    static long parseDay(Store s, String text, long dflt) {
        if (text == null || text.isEmpty()) return dflt;
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
            f.setTimeZone(java.util.TimeZone.getDefault());
            return f.parse(text.length() > 10 ? text.substring(0, 10) : text).getTime();
        } catch (java.text.ParseException e) {
            throw new Http.Fail(200, 400, "日期格式错误");
        }
    }
}
