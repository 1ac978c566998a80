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

    static void start(Store s, Store.User u, String name, int contentId, Long roomId) {
        stop(s, u, false);
        Store.Session ss = new Store.Session();
        ss.start = s.now();
        ss.live = roomId != null;
        ss.roomId = roomId;
        ss.name = name == null || name.isEmpty() ? "自习" : name;
        ss.contentId = contentId;
        u.sessions.add(ss);
        u.open = ss;
    }

    /** Ends the running session (only a room one when liveOnly); answers its whole minutes. */
    static long stop(Store s, Store.User u, boolean liveOnly) {
        Store.Session ss = u.open;
        if (ss == null || (liveOnly && !ss.live)) return 0;
        ss.end = s.now();
        u.open = null;
        return (ss.end - ss.start) / 60000;
    }

    static long dayStart(Store s, long t) {
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
            f.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
            return f.parse(s.day(t)).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> learnInfo(Store s, Store.User u) {
        Store.Session o = u.open;
        long today = s.minutes(u, dayStart(s, s.now()), s.now() + 1)[0];
        return map("learnStatus", o == null ? 0 : 1, "learnTime", o == null ? null : s.time(o.start), "learnName", o == null ? null : o.name,
                "studyInfoName", o == null ? null : o.name, "contentId", o == null ? 0 : o.contentId,
                "minutes", o == null ? 0 : (s.now() - o.start) / 60000, "studyMinutes", today, "inRoomState", u.roomId == null ? 0 : 1,
                "model", o != null && o.live ? 2 : 1, "vipStatus", u.vipStatus, "roomId", u.roomId);
    }

    static Map<String, Object> content(Store.User u, Map<String, Object> c) {
        Map<String, Object> m = new java.util.LinkedHashMap<>(c);
        boolean timing = u.open != null && u.open.contentId == ((Number) c.get("id")).intValue();
        m.put("status", timing ? 2 : 1);
        m.put("contentId", c.get("id"));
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

    static List<Object> dailyTasks(Store s, Store.User u) {
        boolean signed = u.signIns.contains(s.day(s.now()));
        long today = s.minutes(u, dayStart(s, s.now()), s.now() + 1)[0];
        boolean posted = s.diaries.values().stream().anyMatch(d -> d.userId == u.id && d.createdAt >= dayStart(s, s.now()));
        List<Object> out = new ArrayList<>();
        out.add(map("id", 1, "taskName", "每日签到", "score", 5, "status", signed ? 1 : 0));
        out.add(map("id", 2, "taskName", "学习30分钟", "score", 10, "status", today >= 30 ? 1 : 0, "progress", today));
        out.add(map("id", 3, "taskName", "发布一篇日记", "score", 5, "status", posted ? 1 : 0));
        return out;
    }

    static void register(BackendServer b) {
        Store s = b.store;

        b.on("POST", "westudy-user/study/user/add/timing", r -> {
            Store.User u = r.me();
            int type = r.i("type", 1);
            if (type == 1) {
                if (u.open != null && u.open.live) throw new Http.Fail(200, 50001, "正在自习室中学习");
                start(s, u, r.s("studyInfoName"), r.i("contentId", 0), null);
                return ok(learnInfo(s, u));
            }
            if (u.open == null) throw new Http.Fail(200, 50002, "当前没有进行中的计时");
            Store.Session ss = u.open;
            long minutes = stop(s, u, false);
            Map<String, Object> m = learnInfo(s, u);
            m.put("minutes", minutes);
            m.put("learnName", ss.name);
            m.put("contentId", ss.contentId);
            return ok(m);
        });
        b.on("GET", "westudy-user/learn/confirm", r -> {
            Store.User u = r.me();
            if (u.open == null) throw new Http.Fail(200, 50002, "当前没有进行中的计时");
            Store.Session ss = u.open;
            long minutes = stop(s, u, false);
            Map<String, Object> m = learnInfo(s, u);
            m.put("minutes", minutes);
            m.put("learnName", ss.name);
            m.put("contentId", ss.contentId);
            return ok(m);
        });
        b.on("GET", "westudy-user/learn/cancel", r -> {
            Store.User u = r.me();
            if (u.open == null) throw new Http.Fail(200, 50002, "当前没有进行中的计时");
            u.sessions.remove(u.open);
            u.open = null;
            return ok(learnInfo(s, u));
        });
        b.on("POST", "westudy-user/learn/content/fast", r -> {
            Store.User u = r.me();
            start(s, u, "快速学习", 0, null);
            return ok(learnInfo(s, u));
        });
        b.on("GET", "westudy-user/study/learnInfo", r -> ok(learnInfo(s, s.user(r.l("userId", r.me().id)))));
        b.on("GET", "westudy-user/study/learnTime", r -> {
            Store.User u = s.user(r.l("userId", r.me().id));
            Store.Room room = u.roomId == null ? null : s.rooms.get(u.roomId);
            return ok(map("learnStatus", u.open == null ? 0 : 1, "type", room == null ? 0 : 1, "vipStatus", u.vipStatus,
                    "leave", u.appStatus == 0 ? 1 : 0, "phone", u.phone, "channelId", u.roomId,
                    "isOnlyPrivateRoom", room != null && room.privateRoom == 1, "isOnlyPrivateRoomMsg", ""));
        });

        // ---- learn contents ----
        b.on("GET", "westudy-user/learn/content/list", r -> ok(r.me().contents.stream().map(c -> content(r.me(), c)).collect(Collectors.toList())));
        b.on("POST", "westudy-user/learn/content/save", r -> {
            String text = r.s("content") != null ? r.s("content") : r.s("learnName");
            if (text == null || text.trim().isEmpty()) throw new Http.Fail(200, 50003, "请输入学习内容");
            Map<String, Object> c = map("id", (int) s.nextId(), "content", text.trim(), "learnName", text.trim(),
                    "copy", r.s("copy"), "backgroundUrl", r.s("backgroundUrl"), "backgroundId", r.s("backgroundId"),
                    "iconId", r.s("iconId"), "imageUrl", r.s("imageUrl"), "steep", "true".equals(r.s("steep")), "curDayCount", 0);
            r.me().contents.add(c);
            return ok(content(r.me(), c));
        });
        b.on("PUT", "westudy-user/learn/content/update", r -> {
            Map<String, Object> c = contentOf(r.me(), r.needL("id"));
            for (String k : new String[]{"content", "copy", "backgroundUrl", "backgroundId", "iconId", "imageUrl"})
                if (r.s(k) != null) c.put(k, r.s(k));
            if (r.s("steep") != null) c.put("steep", "true".equals(r.s("steep")));
            if (r.s("content") != null) c.put("learnName", r.s("content"));
            return ok(true);
        });
        b.on("DELETE", "westudy-user/learn/content/delete/{id}", r -> {
            Map<String, Object> c = contentOf(r.me(), r.needL("id"));
            r.me().contents.remove(c);
            return ok(content(r.me(), c));
        });
        b.on("GET", "westudy-user/learn/content/background", r -> ok(List.of(map("id", 1, "backgroundUrl", "", "copy", "专注当下"),
                map("id", 2, "backgroundUrl", "", "copy", "今天也要加油"))));
        b.on("GET", "westudy-user/learn/whiteNoise/list", r -> ok(List.of(map("id", 1, "name", "雨声", "url", ""),
                map("id", 2, "name", "海浪", "url", ""))));

        // ---- records, calendars, charts ----
        b.on("GET", "westudy-user/study/user/learn-time/study-info", r -> {
            Store.User u = r.me();
            List<Object> list = new ArrayList<>();
            for (int i = u.sessions.size() - 1; i >= 0; i--) {
                Store.Session ss = u.sessions.get(i);
                list.add(map("studyInfoName", ss.name, "startTime", s.time(ss.start), "endTime", ss.end == 0 ? null : s.time(ss.end),
                        "studyMinutes", ((ss.end == 0 ? s.now() : ss.end) - ss.start) / 60000, "live", ss.live, "roomId", ss.roomId));
            }
            Store.Session last = u.sessions.isEmpty() ? null : u.sessions.get(u.sessions.size() - 1);
            long days = u.sessions.stream().map(x -> s.day(x.start)).distinct().count();
            return ok(map("list", list, "total", list.size(), "studyDays", days, "studyInfoName", last == null ? null : last.name,
                    "studyMinutes", s.minutes(u, 0, s.now() + 1)[0]));
        });
        b.on("POST", "westudy-user/study/user/studyinfo/update", r -> {
            Store.User u = r.me();
            int minutes = r.i("studyMinutes", 0);
            if (minutes < 0 || minutes > 24 * 60) throw new Http.Fail(200, 50004, "学习时长不合法");
            u.manualMinutes.add(new long[]{s.now(), minutes});
            return ok(map("id", r.l("id"), "status", r.i("status", 1), "studyMinutes", s.minutes(u, dayStart(s, s.now()), s.now() + 1)[0]));
        });
        b.on("GET", "westudy-user/study/user/sumnew", r -> {
            Store.User u = r.me();
            List<Object> days = new ArrayList<>();
            long total = 0;
            long start = dayStart(s, s.now()) - 29 * DAY;
            for (int i = 0; i < 30; i++) {
                long d0 = start + i * DAY;
                long m = s.minutes(u, d0, d0 + DAY)[0];
                total += m;
                days.add(map("date", s.day(d0), "learnTime", m, "minutes", m));
            }
            return ok(map("sumMonthTime", total, "avgMonthTime", total / 30, "dayLearnTimeList", days));
        });
        b.on("GET", "westudy-user/study/user/studyinfo", r -> {
            Store.User u = r.me();
            List<Object> rows = new ArrayList<>();
            for (Store.Session ss : u.sessions)
                rows.add(map("date", s.day(ss.start), "studyInfoName", ss.name, "studyMinutes", ((ss.end == 0 ? s.now() : ss.end) - ss.start) / 60000));
            return ok(map("list", rows, "signInDates", new ArrayList<>(u.signIns)));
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
            for (Map.Entry<String, Long> e : by.entrySet()) rows.add(map("name", e.getKey(), "date", e.getKey(), "minutes", e.getValue()));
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
            if (u.signIns.add(day)) {
                u.score += 5;
                u.scoreLog.add(0, map("id", s.nextId(), "score", 5, "remark", "签到", "createTime", s.nowText()));
            }
            return ok(UserRoutes.signInfo(s, u));
        });
        b.on("GET", "westudy-user/signIn/signInRecord/{userId}", r -> ok(UserRoutes.signInfo(s, s.user(r.needL("userId")))));
        b.on("GET", "westudy-user/score/list/{userId}", r -> ok(s.page(new ArrayList<>(s.user(r.needL("userId")).scoreLog), r.i("page", 1), r.i("pageSize", 10))));
        b.on("GET", "westudy-user/dailyTask/list/{userId}", r -> ok(UserRoutes.signInfo(s, s.user(r.needL("userId")))));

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
            int tid = (int) r.needL("targetId");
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
                    "contact", r.s("contact"), "imgUrls", DiaryRoutes.strings(r.body().get("imgUrls")), "status", 0,
                    "reply", null, "createTime", s.nowText()));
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
            f.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
            return f.parse(text.length() > 10 ? text.substring(0, 10) : text).getTime();
        } catch (java.text.ParseException e) {
            throw new Http.Fail(200, 400, "日期格式错误");
        }
    }
}
