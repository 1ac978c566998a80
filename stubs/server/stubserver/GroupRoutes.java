package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.Http.map;
import static stubserver.Http.ok;

/**
 * Stands in for the backend's westudy-group service: discussion and check-in (clock) groups,
 * create/update, join (directly or by approval), members, nick names, leave, kick, dissolve.
 * Group chat messages travel over {@link WebSocketHub} and are kept in {@link Store#talk}.
 */
final class GroupRoutes {
    private GroupRoutes() {
    }

    static Store.Group groupOf(Store s, String id) {
        Store.Group g = id == null ? null : s.groups.get(id);
        if (g == null) throw new Http.Fail(200, 30404, "小组不存在");
        return g;
    }

    static Map<String, Object> member(Store s, Store.Group g, long uid) {
        Map<String, Object> m = g.members.get(uid);
        Store.User u = s.users.get(uid);
        Map<String, Object> out = new java.util.LinkedHashMap<>(m);
        out.put("avatarUrl", u == null ? "" : u.avatarUrl);
        out.put("username", u == null ? "" : u.username);
        out.put("userName", u == null ? "" : u.username);
        if (out.get("groupNickName") == null) out.put("groupNickName", u == null ? "" : u.username);
        out.put("studyDays", u == null ? 0 : u.signIns.size());
        out.put("target", u == null ? "" : u.currentLearnTargetName);
        out.put("authState", u == null ? 0 : u.verified);
        return out;
    }

    static List<Object> members(Store s, Store.Group g) {
        return g.members.keySet().stream().sorted(Comparator.comparingInt(
                (Long uid) -> -((Number) g.members.get(uid).get("isBuilder")).intValue()))
                .map(uid -> member(s, g, uid)).collect(Collectors.toList());
    }

    static Map<String, Object> info(Store s, Store.Group g, Long viewer) {
        Map<String, Object> mine = viewer == null ? null : g.members.get(viewer);
        List<Object> ms = members(s, g);
        List<String> ids = g.members.keySet().stream().map(String::valueOf).collect(Collectors.toList());
        Store.User owner = s.users.get(g.builderId);
        return map("id", g.id, "groupId", g.groupId, "groupName", g.groupName, "groupDesc", g.groupDesc, "groupNotice", g.groupNotice,
                "avatarFile", g.avatarFile, "imageAvatar", g.avatarFile, "builderId", String.valueOf(g.builderId),
                "checkBuilder", viewer != null && viewer == g.builderId, "contractState", "0", "createTime", g.createTime,
                "updateTime", g.createTime, "groupTypeName", g.groupTypeName, "typeId", g.typeId, "type", g.type,
                "groupUserCount", g.members.size(), "memberCount", g.members.size(), "leftMemberCount", g.members.size(),
                "groupUserVOList", ms, "tzUserVOList", new ArrayList<>(), "userIdList", ids, "userId", viewer == null ? null : String.valueOf(viewer),
                "groupNickName", mine == null ? null : mine.get("groupNickName"), "isMember", mine != null, "isEliminate", false,
                "openVerify", g.openVerify, "outRole", mine == null ? 0 : ((Number) mine.get("isBuilder")).intValue() == 1 ? 1 : 2,
                "isUsed", 1, "isFictitious", 0, "activityScore", s.talk.stream().filter(m -> g.groupId.equals(String.valueOf(m.get("toId")))).count(),
                "learningDuration", g.learningDuration, "undoRemainDays", g.undoRemainDays, "startDate", g.startDate,
                "endDate", g.endDate, "contractMoney", 0, "ownerInfo", owner == null ? null : UserRoutes.card(owner));
    }

    static Map<String, Object> clock(Store s, Store.Group g, Long viewer) {
        return map("groupInfoVO", info(s, g, viewer), "groupGoalVO", map("groupId", g.groupId,
                "learningDuration", g.learningDuration, "undoRemainDays", g.undoRemainDays));
    }

    static Map<String, Object> card(Store s, Store.Group g, Long viewer) {
        return map("id", g.id, "groupId", g.groupId, "groupName", g.groupName, "avatarFile", g.avatarFile, "groupDesc", g.groupDesc,
                "groupUserCount", g.members.size(), "memberCount", g.members.size(), "type", g.type, "typeId", g.typeId,
                "groupTypeName", g.groupTypeName, "isBuilder", viewer != null && viewer == g.builderId ? 1 : 0,
                "isGroupMember", viewer != null && g.members.containsKey(viewer), "isMember", viewer != null && g.members.containsKey(viewer),
                "openVerify", g.openVerify, "createTime", g.createTime, "builderId", String.valueOf(g.builderId));
    }

    static void addMember(Store s, Store.Group g, long uid, boolean builder) {
        if (g.members.containsKey(uid)) return;
        g.members.put(uid, map("id", (int) s.nextId(), "userId", String.valueOf(uid), "groupId", g.groupId,
                "isBuilder", builder ? 1 : 0, "memberOrder", g.members.size() + 1, "announcement", 0, "contractState", 0,
                "userState", 1, "createTime", String.valueOf(s.now()), "updateTime", String.valueOf(s.now()), "groupNickName", null,
                "joinedAt", s.now()));
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Store.Group create(Store s, Store.User me, JsonObject info, JsonObject goal, int defaultType) {
        String name = str(info, "groupName");
        if (name == null || name.trim().isEmpty()) throw new Http.Fail(200, 30001, "请输入小组名称");
        for (Store.Group o : s.groups.values())
            if (o.groupName.equals(name.trim())) throw new Http.Fail(200, 30002, "小组名称已存在");
        Store.Group g = new Store.Group();
        g.id = (int) s.nextId();
        g.groupId = "G" + g.id;
        g.groupName = name.trim();
        g.groupDesc = str(info, "groupDesc") == null ? "" : str(info, "groupDesc");
        g.avatarFile = str(info, "avatarFile") == null ? "" : str(info, "avatarFile");
        g.groupTypeName = str(info, "groupTypeName") == null ? "" : str(info, "groupTypeName");
        String typeId = str(info, "typeId");
        g.typeId = typeId == null ? null : Integer.valueOf(typeId);
        String type = str(info, "type");
        g.type = type == null ? defaultType : Integer.parseInt(type);
        String ov = str(info, "openVerify");
        g.openVerify = ov == null ? 0 : Integer.parseInt(ov);
        g.builderId = me.id;
        g.createdAt = s.now();
        g.createTime = s.nowText();
        if (goal != null) {
            String ld = str(goal, "learningDuration"), ud = str(goal, "undoRemainDays");
            g.learningDuration = ld == null ? 1 : (int) Double.parseDouble(ld);
            g.undoRemainDays = ud == null ? 1 : (int) Double.parseDouble(ud);
            g.startDate = s.day(s.now());
            g.endDate = s.day(s.now() + 30L * 86400000L);
        }
        s.groups.put(g.groupId, g);
        addMember(s, g, me.id, true);
        return g;
    }

    static void builderOnly(Store.Group g, Store.User me) {
        if (g.builderId != me.id) throw new Http.Fail(200, 30403, "只有组长可以操作");
    }

    static void register(BackendServer b) {
        Store s = b.store;

        b.on("POST", "westudy-group/group/create", r -> {
            JsonObject body = r.body();
            JsonObject info = body.has("groupInfoVO") ? body.getAsJsonObject("groupInfoVO") : body;
            Store.Group g = create(s, r.me(), info, null, 1);
            // the friends picked for a discussion group join it with its builder
            if (info.has("userIdList")) for (JsonElement id : info.getAsJsonArray("userIdList")) addMember(s, g, s.user(id.getAsLong()).id, false);
            return ok(info(s, g, r.me().id));
        });
        b.on("POST", "westudy-group/group/createClock", r -> {
            JsonObject body = r.body();
            JsonObject info = body.has("groupInfoVO") ? body.getAsJsonObject("groupInfoVO") : body;
            JsonObject goal = body.has("groupGoalVO") ? body.getAsJsonObject("groupGoalVO") : new JsonObject();
            return ok(clock(s, create(s, r.me(), info, goal, 2), r.me().id));
        });
        b.on("POST", "westudy-group/group/update", r -> {
            Store.Group g = groupOf(s, r.need("groupId"));
            builderOnly(g, r.me());
            JsonObject body = r.body();
            if (str(body, "groupName") != null) g.groupName = str(body, "groupName");
            if (str(body, "groupDesc") != null) g.groupDesc = str(body, "groupDesc");
            if (str(body, "groupNotice") != null) g.groupNotice = str(body, "groupNotice");
            if (str(body, "avatarFile") != null) g.avatarFile = str(body, "avatarFile");
            if (str(body, "openVerify") != null) g.openVerify = Integer.parseInt(str(body, "openVerify"));
            return ok(info(s, g, r.me().id));
        });
        b.on("POST", "westudy-group/group/addUser", r -> {
            Store.Group g = groupOf(s, r.need("groupId"));
            long uid = r.l("userId", r.me().id);
            if (uid != r.me().id && g.builderId != r.me().id) throw new Http.Fail(200, 30403, "只有组长可以拉人");
            if (g.openVerify == 1 && uid == r.me().id && g.builderId != uid && !g.members.containsKey(uid))
                throw new Http.Fail(200, 30005, "该小组需要申请加入");
            s.user(uid);
            addMember(s, g, uid, false);
            return ok(info(s, g, r.me().id));
        });
        b.on("GET", "westudy-group/group/find/groupInfo", r -> ok(info(s, groupOf(s, r.need("groupId")), r.l("userId", r.me().id))));
        b.on("GET", "westudy-group/group/find/groupSimpleInfo", r -> {
            Map<String, Object> m = info(s, groupOf(s, r.need("groupId")), r.me().id);
            m.remove("groupUserVOList");
            return ok(m);
        });
        b.on("GET", "westudy-group/group/find/clockGroupInfo", r -> ok(clock(s, groupOf(s, r.need("groupId")), r.l("userId", r.me().id))));
        b.on("GET", "westudy-group/group/find/clockGroupMemberCount", r -> {
            Store.Group g = groupOf(s, r.need("groupId"));
            Map<String, Object> c = clock(s, g, r.me().id);
            c.put("total", g.members.size());
            c.put("taotai", 0);
            return ok(c);
        });
        b.on("GET", "westudy-group/group/find/clockGroupMemberDays", r -> {
            Store.Group g = groupOf(s, r.need("groupId"));
            List<Object> rows = new ArrayList<>();
            g.members.keySet().stream().sorted(Comparator.comparingLong((Long uid) -> -s.minutes(s.users.get(uid), g.createdAt, s.now())[0]))
                    .forEach(uid -> {
                        Map<String, Object> m = member(s, g, uid);
                        Store.User u = s.users.get(uid);
                        m.put("learnMinutes", u == null ? 0 : s.minutes(u, g.createdAt, s.now())[0]);
                        m.put("memberOrder", rows.size() + 1);
                        rows.add(m);
                    });
            return ok(s.page(rows, r.i("page", 1), r.i("pageSize", 10)));
        });
        b.on("GET", "westudy-group/group/user/list", r -> {
            Store.Group g = groupOf(s, r.need("groupId"));
            return ok(s.page(members(s, g), r.i("currPage", 1), r.i("pageSize", 10)));
        });
        b.on("GET", "westudy-group/group/page/lists", r -> {
            Long typeId = r.l("typeId");
            List<Object> rows = s.groups.values().stream().filter(g -> g.type != 2 && (typeId == null || typeId == 0 || (g.typeId != null && g.typeId == typeId.intValue())))
                    .sorted(Comparator.comparingInt(g -> -g.id)).map(g -> card(s, g, r.me().id)).collect(Collectors.toList());
            return ok(s.page(rows, r.i("currPage", 1), r.i("pageSize", 10)));
        });
        b.on("GET", "westudy-group/group/search", r -> {
            String kw = r.s("keyword") == null ? "" : r.s("keyword");
            List<Object> rows = s.groups.values().stream().filter(g -> g.groupName.contains(kw) || g.groupId.equals(kw))
                    .sorted(Comparator.comparingInt(g -> -g.id)).map(g -> card(s, g, r.me().id)).collect(Collectors.toList());
            return ok(s.page(rows, r.i("currPage", 1), r.i("pageSize", 10)));
        });
        b.on("GET", "westudy-group/group/hot/list", r -> ok(s.groups.values().stream()
                .sorted(Comparator.comparingInt((Store.Group g) -> -g.members.size()).thenComparingInt(g -> -g.id))
                .limit(r.i("size", 10)).map(g -> card(s, g, r.me().id)).collect(Collectors.toList())));
        b.on("GET", "westudy-group/group/find/groupListByType", r -> {
            int type = r.i("type", 2);
            List<Object> rows = s.groups.values().stream().filter(g -> g.type == type)
                    .sorted(Comparator.comparingInt(g -> -g.id)).map(g -> info(s, g, r.me().id)).collect(Collectors.toList());
            return ok(s.page(rows, r.i("page", 1), r.i("pageSize", 10)));
        });
        b.on("GET", "westudy-user/users/user/groups", r -> {
            long uid = r.l("userId", r.me().id);
            return ok(s.groups.values().stream().filter(g -> g.members.containsKey(uid))
                    .sorted(Comparator.comparingInt(g -> -g.id)).map(g -> card(s, g, uid)).collect(Collectors.toList()));
        });

        // ---- join by approval ----
        b.on("POST", "westudy-group/group/approval/apply", r -> {
            Store.Group g = groupOf(s, r.need("groupId"));
            long uid = r.me().id;
            if (g.members.containsKey(uid)) throw new Http.Fail(200, 30003, "已是小组成员");
            for (Store.Apply a : s.applies.values())
                if (a.groupId.equals(g.groupId) && a.userId == uid && a.status == 0) throw new Http.Fail(200, 30004, "已提交申请，请等待审核");
            Store.Apply a = new Store.Apply();
            a.id = s.nextId();
            a.groupId = g.groupId;
            a.userId = uid;
            a.reason = r.s("applyReason");
            a.createTime = a.updateTime = s.now();
            if (g.openVerify != 1) {
                a.status = 1;
                a.approveTime = a.createTime;
                addMember(s, g, uid, false);
            }
            s.applies.put(a.id, a);
            return ok(apply(s, a, uid));
        });
        b.on("GET", "westudy-group/group/approval/pending", r -> applies(s, r, 0));
        b.on("GET", "westudy-group/group/approval/approved", r -> applies(s, r, 1));
        Http.Handler decide = r -> {
            Store.Apply a = s.applies.get(r.needL("approvalId"));
            if (a == null) throw new Http.Fail(200, 30406, "申请不存在");
            Store.Group g = groupOf(s, a.groupId);
            builderOnly(g, r.me());
            if (a.status != 0) throw new Http.Fail(200, 30007, "申请已处理");
            a.status = r.path.endsWith("approve") ? 1 : 2;
            a.approverId = r.me().id;
            a.approveTime = a.updateTime = s.now();
            if (a.status == 1) addMember(s, g, a.userId, false);
            return ok(apply(s, a, r.me().id));
        };
        b.on("POST", "westudy-group/group/approval/approve", decide);
        b.on("POST", "westudy-group/group/approval/reject", decide);
        b.on("GET", "westudy-group/group/pre/stay", r -> {
            Store.Group g = groupOf(s, r.need("groupId"));
            Map<String, Object> m = g.members.get(r.me().id);
            // Hours (one decimal) the caller has been a member; 0 for a guest.
            Long since = m == null ? null : (Long) m.get("joinedAt");
            return ok(since == null ? 0f : Math.round((s.now() - since) / 360000f) / 10f);
        });
        b.on("GET", "westudy-group/group/user/dontDisturb", r -> {
            Store.Group g = groupOf(s, r.need("groupId"));
            Map<String, Object> m = g.members.get(r.me().id);
            if (m == null) throw new Http.Fail(200, 30008, "不是小组成员");
            m.put("announcement", r.i("announcement", 0));
            return ok(map("announcement", m.get("announcement")));
        });
        b.on("POST", "westudy-group/group/update/group-nick-name", r -> {
            Store.Group g = groupOf(s, r.need("groupId"));
            Map<String, Object> m = g.members.get(r.me().id);
            if (m == null) throw new Http.Fail(200, 30008, "不是小组成员");
            m.put("groupNickName", r.need("groupNickName"));
            return ok(info(s, g, r.me().id));
        });
        b.on("GET", "westudy-group/group/signOutGroup", r -> {
            Store.Group g = groupOf(s, r.need("groupId"));
            if (g.builderId == r.me().id) throw new Http.Fail(200, 30009, "组长不能退出，请解散小组");
            if (g.members.remove(r.me().id) == null) throw new Http.Fail(200, 30008, "不是小组成员");
            return ok("success");
        });
        b.on("GET", "westudy-group/group/kickOutGroupUser", r -> {
            Store.Group g = groupOf(s, r.need("groupId"));
            long op = r.l("operatorId", r.me().id);
            if (op != r.me().id) throw new Http.Fail(200, 30403, "操作人不符");
            builderOnly(g, r.me());
            long uid = r.needL("userId");
            if (uid == g.builderId) throw new Http.Fail(200, 30010, "不能移出组长");
            if (g.members.remove(uid) == null) throw new Http.Fail(200, 30008, "不是小组成员");
            return ok("success");
        });
        b.on("GET", "westudy-group/group/dissolution", r -> {
            Store.Group g = groupOf(s, r.need("groupId"));
            builderOnly(g, r.me());
            s.groups.remove(g.groupId);
            s.applies.values().removeIf(a -> a.groupId.equals(g.groupId));
            return ok("success");
        });
    }

    static Map<String, Object> apply(Store s, Store.Apply a, long viewer) {
        Store.User u = s.users.get(a.userId);
        Store.Group g = s.groups.get(a.groupId);
        boolean builder = g != null && g.builderId == viewer;
        return map("id", a.id, "groupId", a.groupId, "userId", a.userId, "name", u == null ? "" : u.username,
                "avatarUrl", u == null ? "" : u.avatarUrl, "applyReason", a.reason, "status", a.status,
                "statusDesc", a.status == 0 ? "待审核" : a.status == 1 ? "已通过" : "已拒绝", "approverId", a.approverId,
                "approveTime", a.approveTime, "approveRemark", null, "createTime", a.createTime, "updateTime", a.updateTime,
                "canApprove", builder && a.status == 0, "canCancel", a.userId == viewer && a.status == 0);
    }

    static Object applies(Store s, Http.Req r, int status) {
        Store.Group g = groupOf(s, r.need("groupId"));
        builderOnly(g, r.me());
        return ok(s.applies.values().stream().filter(a -> a.groupId.equals(g.groupId) && a.status == status)
                .sorted(Comparator.comparingLong(a -> -a.id)).map(a -> apply(s, a, r.me().id)).collect(Collectors.toList()));
    }
}
