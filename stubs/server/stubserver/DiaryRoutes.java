package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.Http.map;
import static stubserver.Http.ok;

/**
 * Stands in for the backend's westudy-moments service: diaries (post, forward, lists, detail,
 * delete, visibility), comments and replies, likes, topics and the like/reply/forward notices.
 */
final class DiaryRoutes {
    private DiaryRoutes() {
    }

    static boolean visible(Store.Diary d, Store.User viewer) {
        return d.visibleScope == 0 || (viewer != null && viewer.id == d.userId);
    }

    static Map<String, Object> diary(Store s, Store.Diary d, Store.User viewer) {
        Store.User a = s.users.get(d.userId);
        Store.Topic t = d.topicId == null ? null : s.topics.get((long) d.topicId);
        List<Store.Comment> cs = comments(s, d.id);
        List<Object> first = new ArrayList<>();
        // Only the first three top-level comments in newest-first order are embedded, each without
        // its replies.
        for (Store.Comment c : cs) if (first.size() < 3) first.add(comment(s, c, viewer));
        // Several fields are fixed in this stub: status 1, isTop 0, recommendReason and
        // diaryH5Title empty, and every advert field null; type is "2" only when the diary has a
        // video.
        Map<String, Object> m = map("id", d.id, "userId", d.userId, "userName", a == null ? "" : a.username,
                "userAvatarUrl", a == null ? "" : a.avatarUrl, "identityName", a == null ? "" : a.identityName,
                "userCurrentLearnTargetName", a == null ? "" : a.currentLearnTargetName, "content", d.content,
                "imgUrls", d.imgUrls, "videoUrls", d.videoUrls, "createTime", d.createTime, "createType", d.forwardId == null ? 0 : 1, // 0 posted, 1 forwarded (2 is the feeds' advert row)
                "type", d.videoUrls.isEmpty() ? "1" : "2", "status", 1, "visibleScope", d.visibleScope,
                "seeByMyself", d.visibleScope != 0 ? 1 : 0, "isTop", 0, "topicId", d.topicId, "topicName", t == null ? null : t.topic,
                "commentCount", s.comments.values().stream().filter(c -> c.diaryId == d.id).count(),
                "forwardCount", d.forwardCount, "zanCount", d.zans.size(), "zan", viewer != null && d.zans.contains(viewer.id),
                "author", viewer != null && viewer.id == d.userId, "commentList", first, "rootId", d.rootId,
                "forwardId", d.forwardId, "recommendReason", "", "diaryH5Title", "", "advertType", null, "advertUrl", null,
                "advertImage", null, "groupId", d.groupId);
        if (d.rootId != null) {
            Store.Diary root = s.diaries.get(d.rootId);
            m.put("rootDiary", root == null ? null : diary(s, root, viewer));
        } else {
            m.put("rootDiary", null);
        }
        return m;
    }

    static List<Store.Comment> comments(Store s, long diaryId) {
        return s.comments.values().stream().filter(c -> c.diaryId == diaryId && c.parentId == null)
                .sorted(Comparator.comparingLong(c -> -c.id)).collect(Collectors.toList());
    }

    static List<Store.Comment> replies(Store s, long commentId) {
        return s.comments.values().stream().filter(c -> c.parentId != null && c.parentId == commentId)
                .sorted(Comparator.comparingLong(c -> c.id)).collect(Collectors.toList());
    }

    static Map<String, Object> comment(Store s, Store.Comment c, Store.User viewer) {
        Store.User u = s.users.get(c.userId);
        Store.User to = c.replyedUserId == null ? null : s.users.get(c.replyedUserId);
        return map("id", c.id, "diaryId", c.diaryId, "userId", c.userId, "userName", u == null ? "" : u.username,
                "userAvatarUrl", u == null ? "" : u.avatarUrl, "replyUserId", c.userId, "replyUserName", u == null ? "" : u.username,
                "replyUserAvatarUrl", u == null ? "" : u.avatarUrl, "replyedUserId", c.replyedUserId,
                "replyedUserName", to == null ? "" : to.username, "commentContent", c.content, "replyContent", c.content,
                "createTime", c.createTime, "type", c.type, "zan", viewer != null && c.zans.contains(viewer.id),
                "zanCount", c.zans.size(), "zanCommentCount", c.zans.size(), "identityName", u == null ? "" : u.identityName,
                "userCurrentLearnTargetName", u == null ? "" : u.currentLearnTargetName, "parentId", c.parentId);
    }

    static Map<String, Object> commentRow(Store s, Store.Comment c, Store.User viewer, int page, int size) {
        Map<String, Object> m = comment(s, c, viewer);
        List<Object> rs = new ArrayList<>();
        for (Store.Comment r : replies(s, c.id)) rs.add(comment(s, r, viewer));
        m.put("commentReplyCount", rs.size());
        m.put("innerDiaryReplyListPage", s.page(rs, page, size));
        return m;
    }

    static Object list(Store s, Store.User viewer, Predicate<Store.Diary> keep, Comparator<Store.Diary> order, Http.Req r,
                       String sizeName) {
        List<Object> rows = new ArrayList<>();
        // createTime is the time of the first row the app already shows: later pages keep to the
        // rows that existed then, so new posts don't shift them.
        String before = r.q("createTime");
        s.diaries.values().stream().filter(d -> visible(d, viewer)).filter(keep)
                .filter(d -> before == null || before.isEmpty() || d.createTime.compareTo(before) <= 0).sorted(order)
                .forEach(d -> rows.add(diary(s, d, viewer)));
        return ok(s.page(rows, r.i("page", r.i("currPage", 1)), r.i(sizeName, 10)));
    }

    static final Comparator<Store.Diary> LATEST = Comparator.comparingLong(d -> -d.id);

    static Store.Diary diaryOf(Store s, long id) {
        Store.Diary d = s.diaries.get(id);
        if (d == null) throw new Http.Fail(200, 20404, "日记不存在");
        return d;
    }

    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) if (!x.isJsonNull()) out.add(x.getAsString());
        } else if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
            for (String x : e.getAsString().split(",")) out.add(x.trim());
        }
        return out;
    }

    static void notice(Store s, long toUser, String kind, Map<String, Object> m) {
        m.put("id", s.nextId());
        m.put("toUserId", toUser);
        m.put("kind", kind);
        m.put("createTime", s.nowText());
        s.chat.add(m);
        Store.User from = s.users.get(((Number) m.get("fromUserId")).longValue());
        String name = from == null ? "" : from.username;
        String text = "zan".equals(kind) ? name + " 赞了你" : "reply".equals(kind) ? name + " 回复了你" : name + " 转发了你的日记";
        SocialRoutes.box(s, toUser, "798", "互动通知", text, "interaction", from == null ? null : SocialRoutes.from(from), true);
    }

    static void register(BackendServer b) {
        Store s = b.store;

        Http.Handler publish = r -> {
            Store.User me = r.me();
            Store.Diary d = new Store.Diary();
            d.id = s.nextId();
            d.userId = me.id;
            d.content = r.s("content") == null ? "" : r.s("content");
            d.imgUrls = strings(r.body().get("imgUrls"));
            d.videoUrls = strings(r.body().get("videoUrls"));
            // topicId is not checked against the stored topics, and visibleScope is not
            // range-checked.
            Long topic = r.l("topicId");
            d.topicId = topic == null ? null : topic.intValue();
            d.visibleScope = r.i("visibleScope", 0);
            d.groupId = r.s("groupId");
            d.createdAt = s.now();
            d.createTime = s.nowText();
            // The source is taken from rootId, then forwardId, then diaryId, and the new rootId
            // always points at the first diary of the chain: forwarding diary 7, itself a forward
            // of 3, gives forwardId 7 and rootId 3.
            Long fwd = r.l("rootId") != null ? r.l("rootId") : (r.l("forwardId") != null ? r.l("forwardId") : r.l("diaryId"));
            if (r.path.contains("forward")) {
                if (fwd == null) throw new Http.Fail(200, 400, "缺少参数: rootId");
                Store.Diary src = diaryOf(s, fwd);
                src.forwardCount++;
                d.forwardId = src.id;
                d.rootId = src.rootId != null ? src.rootId : src.id;
                if (src.userId != me.id) notice(s, src.userId, "forward", map("fromUserId", me.id, "diaryId", src.id, "targetId", src.id,
                        "resultId", d.id, "content", d.content, "type", 1, "station", 1));
            } else if (d.content.trim().isEmpty() && d.imgUrls.isEmpty() && d.videoUrls.isEmpty()) {
                throw new Http.Fail(200, 20001, "内容不能为空");
            }
            s.diaries.put(d.id, d);
            return ok(diary(s, d, me));
        };
        b.on("POST", "westudy-moments/moments/publish", publish);
        b.on("POST", "westudy-moments/user/forward/moments/publish", publish);

        b.on("GET", "westudy-moments/moments/index", r -> list(s, r.user, d -> true, LATEST, r, "pageSize"));
        // In this stub, hot order is a plain score of likes×3 + forwards×2 + comments, newest
        // first on ties: 2 likes, 1 forward and 4 comments score 12.
        b.on("GET", "westudy-moments/moments/hot", r -> list(s, r.user, d -> true,
                Comparator.comparingLong((Store.Diary d) -> -(d.zans.size() * 3L + d.forwardCount * 2L
                        + s.comments.values().stream().filter(c -> c.diaryId == d.id).count())).thenComparing(LATEST), r, "pageSize"));
        // In this stub, recommend leaves out the caller's own diaries and orders the rest by like
        // count, newest first on ties.
        b.on("GET", "westudy-moments/moments/recommend/page", r -> list(s, r.user, d -> d.userId != r.me().id,
                Comparator.comparingLong((Store.Diary d) -> -d.zans.size()).thenComparing(LATEST), r, "pageSize"));
        b.on("GET", "westudy-moments/moments/user/page", r -> {
            long uid = r.l("userId", r.me().id);
            return list(s, r.user, d -> d.userId == uid, LATEST, r, "pageSize");
        });
        b.on("GET", "westudy-moments/moments/follows/page", r -> list(s, r.user, d -> r.me().follows.contains(d.userId), LATEST, r, "pageSize"));
        b.on("GET", "westudy-moments/moments/learning-circle/page", r -> {
            Long topic = r.l("topicId");
            return list(s, r.user, d -> topic == null || (d.topicId != null && d.topicId.longValue() == topic), LATEST, r, "pageSize");
        });
        b.on("GET", "westudy-group/groupMember/group-dynamics/page", r -> {
            Store.Group g = GroupRoutes.groupOf(s, r.need("groupId"));
            return list(s, r.user, d -> g.groupId.equals(d.groupId) || g.members.containsKey(d.userId), LATEST, r, "pageSize");
        });
        b.on("GET", "westudy-moments/moments/commentList", r -> {
            Store.Diary d = diaryOf(s, r.needL("diaryId"));
            List<Object> rows = new ArrayList<>();
            // Each comment row's replies are paged at page 1 with size 3, whatever page the
            // request asks for.
            for (Store.Comment c : comments(s, d.id)) rows.add(commentRow(s, c, r.me(), 1, 3));
            Map<String, Object> page = s.page(rows, r.i("page", 1), r.i("size", 10));
            page.putAll(diary(s, d, r.me()));
            page.put("rows", s.page(rows, r.i("page", 1), r.i("size", 10)).get("rows"));
            page.put("total", rows.size());
            return ok(page);
        });
        b.on("GET", "westudy-moments/comments/detail", r -> {
            Store.Comment c = s.comments.get(r.needL("id"));
            if (c == null) throw new Http.Fail(200, 20405, "评论不存在");
            Map<String, Object> m = commentRow(s, c, r.me(), r.i("page", 1), r.i("size", 10));
            @SuppressWarnings("unchecked")
            Map<String, Object> inner = (Map<String, Object>) m.get("innerDiaryReplyListPage");
            m.put("rows", inner.get("rows"));
            m.put("total", inner.get("total"));
            return ok(m);
        });
        b.on("GET", "westudy-moments/moments/{id}", r -> {
            Store.Diary d = diaryOf(s, r.needL("id"));
            if (!visible(d, r.me())) throw new Http.Fail(200, 20403, "该日记仅作者可见");
            return ok(diary(s, d, r.me()));
        });
        b.on("DELETE", "westudy-moments/moments/{id}", r -> {
            Store.Diary d = diaryOf(s, r.needL("id"));
            if (d.userId != r.me().id) throw new Http.Fail(200, 20403, "只能删除自己的日记");
            s.diaries.remove(d.id);
            // Deleting a diary removes its comments but leaves its forwards, the source's
            // forwardCount and any notices that point at it.
            s.comments.values().removeIf(c -> c.diaryId == d.id);
            return ok(map("id", d.id, "deleted", true)); // CommentResponse holds an object
        });
        b.on("GET", "westudy-moments/moments/update", r -> {
            Store.Diary d = diaryOf(s, r.needL("diaryId"));
            if (d.userId != r.me().id) throw new Http.Fail(200, 20403, "只能修改自己的日记");
            // Only visibleScope is read, so a request without it makes the diary public again.
            d.visibleScope = r.i("visibleScope", 0);
            return ok(diary(s, d, r.me()));
        });
        b.on("POST", "westudy-moments/comments/add", r -> {
            Store.User me = r.me();
            String text = r.s("replyContent") != null ? r.s("replyContent") : r.s("commentContent");
            if (text == null || text.trim().isEmpty()) throw new Http.Fail(200, 20002, "评论内容不能为空");
            int type = r.i("type", 1);
            long target = r.needL("replyedId");
            Store.Comment c = new Store.Comment();
            c.id = s.nextId();
            c.userId = me.id;
            c.content = text;
            c.type = type;
            c.createTime = s.nowText();
            c.replyedUserId = r.l("replyedUserId");
            if (type == 1) {
                Store.Diary d = diaryOf(s, target);
                c.diaryId = d.id;
                if (c.replyedUserId == null) c.replyedUserId = d.userId;
            } else {
                Store.Comment p = s.comments.get(target);
                if (p == null) throw new Http.Fail(200, 20405, "评论不存在");
                c.diaryId = p.diaryId;
                c.parentId = p.parentId != null ? p.parentId : p.id;
                if (c.replyedUserId == null) c.replyedUserId = p.userId;
            }
            s.comments.put(c.id, c);
            if (c.replyedUserId != null && c.replyedUserId != me.id)
                notice(s, c.replyedUserId, "reply", map("fromUserId", me.id, "diaryId", c.diaryId, "commentId", c.id, "content", text,
                        "type", type, "replyedId", type == 1 ? null : target));
            return ok(comment(s, c, me));
        });
        b.on("POST", "westudy-moments/comments/delete/reply", r -> {
            Store.Comment c = s.comments.get(r.needL("id"));
            if (c == null) throw new Http.Fail(200, 20405, "评论不存在");
            Store.Diary d = s.diaries.get(c.diaryId);
            if (c.userId != r.me().id && (d == null || d.userId != r.me().id)) throw new Http.Fail(200, 20403, "无权删除");
            s.comments.remove(c.id);
            // Replies under the removed comment go with it; notices about them stay.
            s.comments.values().removeIf(x -> x.parentId != null && x.parentId == c.id);
            return ok(null); // nothing reads DeleteReplyResponse's data
        });
        Http.Handler like = r -> {
            Store.User me = r.me();
            boolean on = !r.path.endsWith("notlike");
            long target = r.needL("targetId");
            int type = r.i("type", 1);
            java.util.Set<Long> zans;
            long owner;
            // Any type other than 1 is taken as a comment id.
            if (type == 1) {
                Store.Diary d = diaryOf(s, target);
                zans = d.zans;
                owner = d.userId;
            } else {
                Store.Comment c = s.comments.get(target);
                if (c == null) throw new Http.Fail(200, 20405, "评论不存在");
                zans = c.zans;
                owner = c.userId;
            }
            boolean changed = on ? zans.add(me.id) : zans.remove(me.id);
            if (on && changed && owner != me.id)
                notice(s, owner, "zan", map("fromUserId", me.id, "targetId", target, "type", type));
            return ok(map("zan", zans.contains(me.id), "zanCount", zans.size()));
        };
        b.on("POST", "westudy-moments/comments/like", like);
        b.on("POST", "westudy-moments/comments/notlike", like);
        b.on("GET", "westudy-moments/moments/likeList", r -> {
            long target = r.needL("targetId");
            int type = r.i("type", 1);
            java.util.Set<Long> zans = type == 1 ? diaryOf(s, target).zans
                    : (s.comments.containsKey(target) ? s.comments.get(target).zans : java.util.Set.of());
            List<Object> rows = new ArrayList<>();
            for (Long id : zans) if (s.users.containsKey(id)) {
                Store.User u = s.users.get(id);
                Map<String, Object> row = UserRoutes.card(u);
                // the names DiaryZanInfo reads
                row.put("zanUserName", u.username); row.put("imgUrls", u.avatarUrl); row.put("learnTargetName", u.currentLearnTargetName);
                rows.add(row);
            }
            return ok(s.page(rows, r.i("page", 1), r.i("size", 10)));
        });

        // ---- notices: likes, replies, forwards on my diaries ----
        b.on("GET", "westudy-moments/comments/likeList", r -> notices(s, r, "zan"));
        b.on("GET", "westudy-moments/comments/page/message", r -> notices(s, r, "reply"));
        b.on("GET", "westudy-moments/user/forward/page", r -> notices(s, r, "forward"));
        b.on("POST", "westudy-moments/comments/delete/messageNotify", r -> {
            long id = r.needL("id");
            boolean gone = s.chat.removeIf(m -> m.get("kind") != null
                    && ((Number) m.get("id")).longValue() == id && ((Number) m.get("toUserId")).longValue() == r.me().id);
            if (!gone) throw new Http.Fail(200, 20406, "通知不存在");
            return ok("success");
        });

        // ---- topics ----
        b.on("POST", "westudy-moments/topic/save", r -> {
            String name = r.need("topic");
            for (Store.Topic t : s.topics.values()) if (t.topic.equals(name)) return ok(map("id", t.id, "topic", t.topic));
            Store.Topic t = new Store.Topic();
            t.id = s.nextId();
            t.topic = name;
            t.userId = r.me().id;
            s.topics.put(t.id, t);
            return ok(map("id", t.id, "topic", t.topic));
        });
        b.on("GET", "westudy-moments/topic/history_recommend", r -> {
            long uid = r.l("userId", r.me().id);
            List<Object> history = new ArrayList<>(), rec = new ArrayList<>();
            for (Store.Topic t : s.topics.values()) {
                Map<String, Object> m = topic(s, t, r.me());
                if (t.userId == uid || s.diaries.values().stream().anyMatch(d -> d.userId == uid && d.topicId != null && d.topicId == t.id))
                    history.add(m);
                // Recommend lists every stored topic, including the history ones.
                rec.add(m);
            }
            return ok(map("history", history, "recommend", rec));
        });
        b.on("POST", "westudy-moments/topic/topic_detail", r -> {
            Long id = r.l("topicId") != null ? r.l("topicId") : r.l("id");
            Store.Topic t = id == null ? null : s.topics.get(id);
            if (t == null) throw new Http.Fail(200, 20407, "话题不存在");
            return ok(topic(s, t, r.me()));
        });
        b.on("POST", "westudy-moments/topic/attention", r -> {
            Long id = r.l("topicId") != null ? r.l("topicId") : r.l("id");
            Store.Topic t = id == null ? null : s.topics.get(id);
            if (t == null) throw new Http.Fail(200, 20407, "话题不存在");
            // Each call flips the caller's follow state, so calling twice leaves it as it was.
            if (!t.followers.remove(r.me().id)) t.followers.add(r.me().id);
            return ok(map("attention", t.followers.contains(r.me().id)));
        });
        b.on("DELETE", "westudy-moments/topic/delete/{userId}", r -> {
            long uid = r.me().id;
            int before = s.topics.size();
            // The {userId} path value is ignored: only the caller's own topics that no diary uses
            // are removed.
            s.topics.values().removeIf(t -> t.userId == uid && s.diaries.values().stream().noneMatch(d -> d.topicId != null && d.topicId == t.id));
            return ok(map("deleted", before - s.topics.size()));
        });
    }

    static Map<String, Object> topic(Store s, Store.Topic t, Store.User viewer) {
        long count = s.diaries.values().stream().filter(d -> d.topicId != null && d.topicId == t.id).count();
        return map("id", t.id, "topicId", t.id, "topic", t.topic, "topicName", t.topic, "diaryCount", count,
                "attentionCount", t.followers.size(), "attention", viewer != null && t.followers.contains(viewer.id));
    }

    static Object notices(Store s, Http.Req r, String kind) {
        long uid = r.l("userId", r.me().id);
        List<Object> rows = new ArrayList<>();
        for (int i = s.chat.size() - 1; i >= 0; i--) {
            Map<String, Object> m = s.chat.get(i);
            if (!kind.equals(m.get("kind")) || ((Number) m.get("toUserId")).longValue() != uid) continue;
            Map<String, Object> row = new java.util.LinkedHashMap<>(m);
            Store.User from = s.users.get(((Number) m.get("fromUserId")).longValue());
            String name = from == null ? "" : from.username, avatar = from == null ? "" : from.avatarUrl;
            row.put("userName", name);
            row.put("userAvatarUrl", avatar);
            for (String p : new String[]{"zanUser", "replyUser", "fromUser"}) {
                row.put(p + "Id", m.get("fromUserId"));
                row.put(p + "Name", name);
                row.put(p + "AvatarUrl", avatar);
            }
            Object did = m.get("diaryId") != null ? m.get("diaryId") : m.get("targetId");
            Store.Diary d = did == null ? null : s.diaries.get(((Number) did).longValue());
            Object cid = "zan".equals(kind) && !Integer.valueOf(1).equals(m.get("type")) ? m.get("targetId") : m.get("replyedId");
            Store.Comment c = cid == null ? null : s.comments.get(((Number) cid).longValue());
            if (c != null && d == null) d = s.diaries.get(c.diaryId);
            String targetText = c != null ? c.content : d == null ? "" : d.content;
            row.put("zanedContent", targetText);
            row.put("replyedContent", targetText);
            row.put("targetContent", targetText);
            row.put("replyContent", m.get("content"));
            row.put("forwardMessage", m.get("content"));
            row.put("imgUrls", avatar); // MessageZanBean reads a String: the avatar ZanAdapter shows
            row.put("rootId", d == null ? null : d.rootId != null ? d.rootId : d.id);
            if (d != null) {
                row.put("diaryId", d.id);
                row.put("diaryContent", d.content);
                row.put("diaryImg", d.imgUrls.isEmpty() ? null : d.imgUrls.get(0));
            }
            rows.add(row);
        }
        return ok(s.page(rows, r.i("page", 1), r.i("size", 10)));
    }
}
