/*
 * Serves the study-room, mic, cheer, complaint and recorded-video endpoints from in-memory Store
 * state, with register binding each path on the BackendServer to a handler that checks the caller
 * and then changes that state. A room keeps its members map, publishers set, mic applications and
 * kicked set, and join, leave, close and ownerLeaves keep these in step with the user's roomId and
 * the StudyRoutes sessions. Each change is sent as a JSON event through tell to the room's members
 * and any extra users. Each answer is built by room for the asking viewer, and refusals are thrown
 * as Http.Fail with status 200 and a numeric code. Cheers are kept newest first, and upload parts
 * are held in part-number order until complete-multipart joins them into one stored file.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.Http.map;
import static stubserver.Http.ok;

/**
 * Stands in for the backend's westudy-studyroom service: study rooms (create, search, list, join,
 * leave, kick, close), mic requests and publisher state, cheers, complaints and recorded videos.
 * The media server behind the video is not rebuilt: the room answers carry no media address.
 */
final class LiveRoutes {
    private LiveRoutes() {
    }

    static Store.Room roomOf(Store s, Long id) {
        Store.Room r = id == null ? null : s.rooms.get(id);
        if (r == null) throw new Http.Fail(200, 40404, "自习室不存在");
        return r;
    }

    static Map<String, Object> memberCard(Store s, Store.Room room, long uid) {
        Store.User u = s.users.get(uid);
        Map<String, Object> m = new java.util.LinkedHashMap<>(room.members.get(uid));
        m.put("userName", u == null ? "" : u.username);
        m.put("username", u == null ? "" : u.username);
        m.put("userAvatarUrl", u == null ? "" : u.avatarUrl);
        m.put("avatarUrl", u == null ? "" : u.avatarUrl);
        m.put("userAvatar", u == null ? "" : u.avatarUrl);
        m.put("roomId", room.id);
        m.put("userRole", role(room, uid));
        m.put("userMicState", m.get("micState"));
        m.put("pauseVideo", ((Number) m.get("videoState")).intValue() == 0 ? 1 : 0);
        m.put("liveTimes", (s.now() - ((Number) m.get("joinedAt")).longValue()) / 1000);
        return m;
    }

    /** A user's role as the room screens read it: 0 owner, 1 on the mic, 2 audience, 3 not in the room. */
    static int role(Store.Room room, long uid) {
        return uid == room.ownerUserId ? 0 : room.publishers.contains(uid) ? 1 : room.members.containsKey(uid) ? 2 : 3;
    }

    static Map<String, Object> room(Store s, Store.Room room, Long viewer) {
        List<Object> pubs = new ArrayList<>(), auds = new ArrayList<>();
        for (Long uid : room.members.keySet()) (room.publishers.contains(uid) ? pubs : auds).add(memberCard(s, room, uid));
        Store.User owner = s.users.get(room.ownerUserId);
        int role = viewer == null ? 3 : role(room, viewer);
        long cheers = s.cheers.stream().filter(c -> ((Number) c.get("liveRoomId")).longValue() == room.id).count();
        return map("id", room.id, "roomId", room.id, "roomName", room.roomName, "roomDesc", room.roomDesc, "roomAvatar", room.roomAvatar,
                "ownerUserId", room.ownerUserId, "ownerName", owner == null ? "" : owner.username, "ownerAvatarUrl", owner == null ? "" : owner.avatarUrl,
                "ownerTargetName", owner == null ? "" : owner.currentLearnTargetName,
                "ownerStudyContent", room.studyContent, "studyContent", room.studyContent, "roomPublisherMax", room.publisherMax,
                "publisherNumber", pubs.size(), "audienceNumber", room.members.size(), "publishers", pubs, "audiences", auds,
                // The app checks a room's password itself against this field before it joins.
                "pwd", room.isPwd == 1 && room.pwd != null ? room.pwd : "", "isPwd", room.isPwd, "isFriend", room.isFriend,
                "privateRoom", room.privateRoom, "type", room.privateRoom == 1 ? 1 : room.isPwd == 1 ? 2 : room.isFriend == 1 ? 3 : 0,
                "roomMicState", room.micState, "createTime", String.valueOf(room.createdAt), "inviteCode", room.inviteCode, "channelId", room.id,
                "serverIp", "127.0.0.1", "userRole", role, "clientRole", role == 0 || role == 1 ? 1 : 2,
                "inRoomState", viewer != null && room.members.containsKey(viewer) ? 1 : 0, "snapshot", 0, "status", room.status,
                "within24h", s.now() - room.createdAt < 86400000L, "cheerReceive", cheers, "alreadyFilled", false);
    }

    static void leave(Store s, Store.Room room, long uid) {
        if (room.members.remove(uid) == null) return;
        room.publishers.remove(uid);
        room.micApplies.remove(uid);
        Store.User u = s.users.get(uid);
        if (u != null) {
            if (u.roomId != null && u.roomId == room.id) u.roomId = null;
            StudyRoutes.leaveRoom(s, u, room.id);
        }
    }

    /** A room event as the room screens read it: by type, for the room named in toId. */
    static String event(Store s, Store.Room room, String type, long from, String message, Map<String, Object> extras) {
        return Http.GSON.toJson(map("type", type, "connectType", "app", "id", String.valueOf(s.nextId()), "toId", String.valueOf(room.id),
                "roomId", room.id, "fromUserId", String.valueOf(from), "message", message, "createTime", s.nowText(), "extras", extras));
    }

    /** Tells a room event to the room's members and to the users named in {@code also}, over their message sockets. */
    static void tell(BackendServer b, Store s, Store.Room room, String type, long from, String message, Map<String, Object> extras, Long... also) {
        String json = event(s, room, type, from, message, extras);
        java.util.Set<Long> to = new java.util.LinkedHashSet<>(room.members.keySet());
        to.addAll(java.util.Arrays.asList(also));
        for (Long uid : to) b.push(uid, json);
    }

    /** A room event's extras about a user: userId, userName and userAvatar. */
    static Map<String, Object> about(Store s, long uid) {
        Store.User u = s.users.get(uid);
        return map("userId", uid, "userName", u == null ? "" : u.username, "userAvatar", u == null ? "" : u.avatarUrl);
    }

    static String name(Store s, long uid) {
        Store.User u = s.users.get(uid);
        return u == null ? "" : u.username;
    }

    /** Closes a room: everyone leaves (their runs end), the audience is told with type 314. */
    static void close(BackendServer b, Store s, Store.Room room) {
        List<Long> audience = new ArrayList<>(room.members.keySet());
        for (Long uid : audience) leave(s, room, uid);
        room.status = 0;
        audience.remove(room.ownerUserId);
        tell(b, s, room, "314", room.ownerUserId, "自习室已关闭", map(), audience.toArray(new Long[0]));
    }

    /** The owner leaves the mic or the room: another publisher becomes the owner (type 312), or with none the room closes. */
    static void ownerLeaves(BackendServer b, Store s, Store.Room room) {
        Long next = room.publishers.stream().filter(uid -> uid != room.ownerUserId).findFirst().orElse(null);
        if (next == null) close(b, s, room);
        else {
            Map<String, Object> extras = about(s, next);
            extras.put("hostUserId", next);
            tell(b, s, room, "312", room.ownerUserId, "房主已离开，" + name(s, next) + "成为新房主", extras);
            room.ownerUserId = next;
        }
    }

    static Store.Room create(Store s, Store.User me, Http.Req r) {
        for (Store.Room o : s.rooms.values())
            if (o.ownerUserId == me.id && o.status == 1) throw new Http.Fail(200, 40001, "你已有开放中的自习室");
        Store.Room room = new Store.Room();
        room.id = s.nextId();
        room.ownerUserId = me.id;
        room.roomName = r.need("roomName");
        room.roomDesc = r.s("roomDesc") == null ? "" : r.s("roomDesc");
        room.roomAvatar = r.s("roomAvatar") == null ? "" : r.s("roomAvatar");
        room.studyContent = r.s("studyContent") == null ? "" : r.s("studyContent");
        room.publisherMax = r.i("roomPublisherMax", 6);
        room.privateRoom = r.i("privateRoom", 0);
        room.isPwd = r.i("isPwd", 0);
        room.pwd = r.s("pwd");
        if (room.isPwd == 1 && (room.pwd == null || room.pwd.isEmpty())) throw new Http.Fail(200, 40002, "请设置房间密码");
        room.isFriend = r.i("isFriend", 0);
        room.createdAt = s.now();
        room.createTime = s.nowText();
        room.inviteCode = s.letters(6);
        s.rooms.put(room.id, room);
        return room;
    }

    static Store.Room join(BackendServer b, Store s, Store.Room room, Store.User u, String pwd) {
        if (room.status != 1) throw new Http.Fail(200, 40003, "自习室已关闭");
        if (room.kicked.contains(u.id)) throw new Http.Fail(200, 40004, "你已被房主移出该自习室");
        boolean owner = room.ownerUserId == u.id;
        if (!owner) {
            if (room.privateRoom == 1) throw new Http.Fail(200, 40005, "该自习室仅房主可见");
            // The app checks the password before it joins and sends none; one that is sent must match.
            if (room.isPwd == 1 && pwd != null && !pwd.equals(room.pwd)) throw new Http.Fail(200, 40006, "房间密码错误");
            Store.User o = s.users.get(room.ownerUserId);
            if (room.isFriend == 1 && (o == null || !o.friends.contains(u.id))) throw new Http.Fail(200, 40007, "该自习室仅好友可进入");
            if (o != null && o.blacklist.contains(u.id)) throw new Http.Fail(200, 40008, "无法进入该自习室");
        }
        if (u.roomId != null && u.roomId != room.id && s.rooms.containsKey(u.roomId)) leave(s, s.rooms.get(u.roomId), u.id);
        if (!room.members.containsKey(u.id)) {
            room.members.put(u.id, map("userId", u.id, "joinTime", s.nowText(), "joinedAt", s.now(), "micState", 0, "videoState", 1,
                    "publisherState", owner ? 1 : 0, "role", owner ? 1 : 3));
            if (owner) room.publishers.add(u.id);
            u.roomId = room.id;
            StudyRoutes.enterRoom(s, u, room);
            tell(b, s, room, "301", u.id, u.username + "进入了自习室", about(s, u.id));
        }
        return room;
    }

    static void publisher(Store s, Store.Room room, long uid, Http.Req r) {
        if (!room.members.containsKey(uid)) throw new Http.Fail(200, 40009, "不在自习室中");
        if (uid != r.me().id && room.ownerUserId != r.me().id) throw new Http.Fail(200, 40403, "只有房主可以操作");
    }

    static void register(BackendServer b) {
        Store s = b.store;

        b.on("POST", "westudy-studyroom/liveRoom/create", r -> {
            long owner = r.l("ownerUserId", r.me().id);
            if (owner != r.me().id) throw new Http.Fail(200, 40403, "只能为自己创建自习室");
            return ok(room(s, create(s, r.me(), r), r.me().id));
        });
        b.on("POST", "westudy-studyroom/liveRoom/createCallBack", r -> {
            Store.Room room = roomOf(s, r.l("id") != null ? r.l("id") : r.l("roomId"));
            if (room.ownerUserId != r.me().id) throw new Http.Fail(200, 40403, "只有房主可以操作");
            if (r.s("studyContent") != null) room.studyContent = r.s("studyContent");
            if (r.s("privateRoom") != null) room.privateRoom = r.i("privateRoom", 0);
            join(b, s, room, r.me(), null);
            return ok(room(s, room, r.me().id));
        });
        b.on("POST", "westudy-studyroom/liveRoom/updateRoom/v3", r -> {
            Store.Room room = roomOf(s, r.l("roomId") != null ? r.l("roomId") : r.l("id"));
            if (room.ownerUserId != r.me().id) throw new Http.Fail(200, 40403, "只有房主可以修改");
            if (r.s("roomName") != null) room.roomName = r.s("roomName");
            if (r.s("roomDesc") != null) room.roomDesc = r.s("roomDesc");
            if (r.s("roomAvatar") != null) room.roomAvatar = r.s("roomAvatar");
            if (r.s("studyContent") != null) room.studyContent = r.s("studyContent");
            if (r.s("roomPublisherMax") != null) room.publisherMax = r.i("roomPublisherMax", room.publisherMax);
            if (r.s("pwd") != null) room.pwd = r.s("pwd");
            if (r.s("isPwd") != null) room.isPwd = r.i("isPwd", 0);
            return ok(room(s, room, r.me().id));
        });
        b.on("POST", "westudy-studyroom/liveRoom/join", r -> {
            long uid = r.l("userId", r.me().id);
            if (uid != r.me().id) throw new Http.Fail(200, 40403, "只能自己加入");
            return ok(room(s, join(b, s, roomOf(s, r.l("roomId")), r.me(), r.s("pwd")), uid));
        });
        b.on("POST", "westudy-studyroom/liveRoom/exitRoom", r -> {
            Store.Room room = roomOf(s, r.l("roomId"));
            if (!room.members.containsKey(r.me().id)) throw new Http.Fail(200, 40009, "不在自习室中");
            if (room.ownerUserId == r.me().id) ownerLeaves(b, s, room);
            leave(s, room, r.me().id);
            if (room.status == 1) tell(b, s, room, "302", r.me().id, r.me().username + "离开了自习室", about(s, r.me().id));
            return ok(room(s, room, r.me().id));
        });
        b.on("POST", "westudy-studyroom/liveRoom/close", r -> {
            Store.Room room = roomOf(s, r.l("roomId"));
            if (room.ownerUserId != r.me().id) throw new Http.Fail(200, 40403, "只有房主可以关闭");
            close(b, s, room);
            return ok(room(s, room, r.me().id));
        });
        b.on("GET", "westudy-studyroom/liveRoom/roomInfo/{roomId}", r -> ok(room(s, roomOf(s, r.l("roomId")), r.l("userId", r.me().id))));
        b.on("GET", "westudy-studyroom/liveRoom/roomList", r -> {
            Store.User me = r.me();
            boolean priv = "true".equals(r.q("privateRoomInclusive"));
            List<Object> rows = s.rooms.values().stream().filter(x -> x.status == 1)
                    .filter(x -> x.privateRoom == 0 || x.ownerUserId == me.id || (priv && s.users.containsKey(x.ownerUserId) && s.users.get(x.ownerUserId).friends.contains(me.id)))
                    .sorted(Comparator.comparingLong(x -> -x.id)).map(x -> room(s, x, me.id)).collect(Collectors.toList());
            Map<String, Object> page = s.page(rows, r.i("page", 1), r.i("pageSize", 10));
            page.put("createRoom", true);
            page.put("vipUser", me.vipStatus == 1);
            page.put("freeTimesUser", false);
            page.put("liveExperience", 0);
            return ok(page);
        });
        b.on("GET", "westudy-studyroom/liveRoom/search", r -> {
            String name = r.s("roomName") == null ? "" : r.s("roomName").trim();
            return ok(s.rooms.values().stream().filter(x -> x.status == 1 && x.privateRoom == 0)
                    .filter(x -> x.roomName.contains(name) || String.valueOf(x.id).equals(name) || x.inviteCode.equalsIgnoreCase(name))
                    .sorted(Comparator.comparingLong(x -> -x.id)).map(x -> room(s, x, r.me().id)).collect(Collectors.toList()));
        });
        b.on("GET", "westudy-studyroom/liveRoom/quickJoinRoom", r -> {
            Store.Room best = s.rooms.values().stream().filter(x -> x.status == 1 && x.privateRoom == 0 && x.isPwd == 0 && x.isFriend == 0
                    && !x.kicked.contains(r.me().id)).max(Comparator.comparingInt((Store.Room x) -> x.members.size()).thenComparingLong(x -> x.id)).orElse(null);
            if (best == null) throw new Http.Fail(200, 40010, "暂无可加入的自习室");
            return ok(room(s, join(b, s, best, r.me(), null), r.me().id));
        });
        b.on("GET", "westudy-studyroom/liveRoom/kickingUser", r -> {
            Store.Room room = roomOf(s, r.l("roomId"));
            if (room.ownerUserId != r.me().id) throw new Http.Fail(200, 40403, "只有房主可以踢人");
            long target = r.needL("targetUserId");
            if (target == room.ownerUserId) throw new Http.Fail(200, 40011, "不能踢出房主");
            if (!room.members.containsKey(target)) throw new Http.Fail(200, 40009, "不在自习室中");
            leave(s, room, target);
            room.kicked.add(target);
            tell(b, s, room, "313", r.me().id, name(s, target) + "被房主踢出了房间", about(s, target), target);
            return ok(room(s, room, r.me().id));
        });
        b.on("GET", "westudy-studyroom/liveRoom/publisherHistory/{userId}", r -> ok(s.springPage(history(s, r.needL("userId")), r.i("page", 1), r.i("pageSize", 10))));
        b.on("GET", "1.0/api/app-user/room_record_list", r -> ok(s.springPage(history(s, r.me().id), 1, 100)));

        b.on("POST", "westudy-user/homePage/index", r -> {
            List<Object> rows = s.rooms.values().stream().filter(x -> x.status == 1 && x.privateRoom == 0)
                    .sorted(Comparator.comparingInt((Store.Room x) -> -x.members.size()).thenComparingLong(x -> -x.id))
                    .map(x -> room(s, x, r.me().id)).collect(Collectors.toList());
            return ok(s.page(rows, r.i("page", r.i("pageNumber", 1)), r.i("pageSize", 10)));
        });

        // ---- publisher (mic) state ----
        b.on("POST", "westudy-studyroom/publisher/liveTask/{roomId}/{userId}", r -> {
            Store.Room room = s.rooms.get(r.l("roomId"));
            long uid = r.needL("userId");
            boolean in = room != null && room.status == 1 && room.members.containsKey(uid);
            return ok(map("roomId", r.l("roomId"), "userId", uid, "inRoomState", in ? 1 : 0,
                    "publisherState", in && room.publishers.contains(uid) ? 1 : 0, "url", null, "openviduUrl", null, "token", null));
        });
        b.on("GET", "westudy-studyroom/publisher/applyList/{hostUserId}/{roomId}", r -> {
            Store.Room room = roomOf(s, r.l("roomId"));
            List<Object> rows = new ArrayList<>();
            for (Long uid : room.micApplies.keySet()) {
                Store.User u = s.users.get(uid);
                rows.add(map("id", room.micApplies.get(uid).get("id"), "userId", uid, "userName", u == null ? "" : u.username,
                        "userAvatarUrl", u == null ? "" : u.avatarUrl, "publisherState", 1));
            }
            return ok(rows);
        });
        b.on("POST", "westudy-studyroom/publisher/apply/v3", r -> {
            Store.Room room = roomOf(s, r.l("roomId"));
            long uid = r.me().id;
            if (!room.members.containsKey(uid)) throw new Http.Fail(200, 40009, "不在自习室中");
            if (room.publishers.contains(uid)) throw new Http.Fail(200, 40012, "已在连线中");
            room.micApplies.put(uid, map("id", s.nextId(), "userId", uid, "createTime", s.nowText()));
            tell(b, s, room, "306", uid, "申请上麦", about(s, uid));
            return ok(room(s, room, uid));
        });
        b.on("PUT", "westudy-studyroom/publisher/agree/{hostUserId}/{roomId}/{userId}", r -> {
            Store.Room room = roomOf(s, r.l("roomId"));
            if (room.ownerUserId != r.me().id) throw new Http.Fail(200, 40403, "只有房主可以同意");
            long uid = r.needL("userId");
            if (room.micApplies.remove(uid) == null) throw new Http.Fail(200, 40013, "没有该连线申请");
            if (room.publishers.size() >= room.publisherMax) throw new Http.Fail(200, 40014, "连线人数已满");
            room.publishers.add(uid);
            room.members.get(uid).put("publisherState", 1);
            tell(b, s, room, "308", r.me().id, "已上麦", about(s, uid));
            return ok(room(s, room, r.me().id));
        });
        b.on("PUT", "westudy-studyroom/publisher/quit/{roomId}/{userId}", r -> {
            Store.Room room = roomOf(s, r.l("roomId"));
            long uid = r.needL("userId");
            // The app sends exitRoom beside it: a user who has already left is off the mic.
            if (uid == r.me().id && !room.members.containsKey(uid)) return ok(room(s, room, uid));
            publisher(s, room, uid, r);
            if (!room.publishers.remove(uid)) throw new Http.Fail(200, 40015, "未在连线中");
            room.members.get(uid).put("publisherState", 0);
            tell(b, s, room, "309", r.me().id, name(s, uid) + "已下麦", about(s, uid));
            if (uid == room.ownerUserId) ownerLeaves(b, s, room);
            return ok(room(s, room, r.me().id));
        });
        b.on("PUT", "westudy-studyroom/publisher/cancel/{roomId}/{userId}", r -> {
            Store.Room room = roomOf(s, r.l("roomId"));
            long uid = r.needL("userId");
            publisher(s, room, uid, r);
            if (room.micApplies.remove(uid) == null) throw new Http.Fail(200, 40013, "没有该连线申请");
            tell(b, s, room, "307", uid, name(s, uid) + "取消了上麦申请", about(s, uid));
            return ok(room(s, room, r.me().id));
        });
        b.on("POST", "westudy-studyroom/publisher/ackCancelApplyPublish/{hostUserId}/{roomId}", r -> {
            Store.Room room = roomOf(s, r.l("roomId"));
            if (room.ownerUserId != r.me().id) throw new Http.Fail(200, 40403, "只有房主可以操作");
            // The body is the JSON array of the applicants' user ids.
            for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(new String(r.bytes, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonArray()) {
                long uid = e.getAsLong();
                if (room.micApplies.remove(uid) != null) b.push(uid, event(s, room, "316", r.me().id, "房主未同意你的上麦申请", about(s, uid)));
            }
            return ok(room(s, room, r.me().id));
        });
        b.on("PUT", "westudy-studyroom/publisher/selfMic/{roomId}/{userId}", r -> {
            Store.Room room = roomOf(s, r.l("roomId"));
            long uid = r.needL("userId");
            publisher(s, room, uid, r);
            room.members.get(uid).put("micState", r.i("micState", 0));
            return ok(room(s, room, r.me().id));
        });
        Http.Handler video = r -> {
            Store.Room room = roomOf(s, r.l("roomId"));
            long uid = r.needL("userId");
            publisher(s, room, uid, r);
            boolean pause = r.path.contains("pauseVideo");
            room.members.get(uid).put("videoState", pause ? 0 : 1);
            tell(b, s, room, pause ? "320" : "321", r.me().id, name(s, uid) + (pause ? "关闭了视频" : "打开了视频"), about(s, uid));
            return ok(room(s, room, r.me().id));
        };
        b.on("PUT", "westudy-studyroom/publisher/pauseVideo/{roomId}/{userId}", video);
        b.on("PUT", "westudy-studyroom/publisher/resumeVideo/{roomId}/{userId}", video);
        b.on("PUT", "westudy-studyroom/publisher/allMic/{hostUserId}/{roomId}", r -> {
            Store.Room room = roomOf(s, r.l("roomId"));
            if (room.ownerUserId != r.me().id) throw new Http.Fail(200, 40403, "只有房主可以操作");
            room.micState = r.i("micState", 0);
            for (Long uid : room.publishers) room.members.get(uid).put("micState", room.micState);
            Map<String, Object> extras = about(s, r.me().id);
            extras.put("micState", room.micState);
            tell(b, s, room, "310", r.me().id, room.micState == 0 ? "房主开启了全员禁麦" : "房主关闭了全员禁麦", extras);
            return ok(room(s, room, r.me().id));
        });
        b.on("GET", "westudy-studyroom/publisher/statusInfo", r -> {
            long uid = r.l("userId", r.me().id);
            Store.User u = s.user(uid);
            Store.Room room = u.roomId == null ? null : s.rooms.get(u.roomId);
            Map<String, Object> m = StudyRoutes.learnInfo(s, u);
            m.put("roomId", room == null ? null : room.id);
            m.put("inRoomState", room == null ? 0 : 1);
            m.put("roomValidState", room != null && room.status == 1 ? 1 : 0);
            // RoomJoiner reads type as the room's video connection version; 2 would load WebRTC's native library.
            m.put("type", 1);
            // With roomId the app asks about that room (RoomJoiner: is it open, private, locked).
            Store.Room asked = r.l("roomId") == null ? null : s.rooms.get(r.l("roomId"));
            if (r.l("roomId") != null) {
                m.put("roomValidState", asked != null && asked.status == 1 ? 1 : 0);
                m.put("privateRoom", asked == null ? 0 : asked.privateRoom);
                m.put("isPwd", asked == null ? 0 : asked.isPwd);
                m.put("pwd", asked == null || asked.isPwd != 1 || asked.pwd == null ? "" : asked.pwd);
            }
            return ok(m);
        });

        // ---- cheers ----
        b.on("POST", "westudy-studyroom/interaction/cheer/add", r -> {
            long from = r.l("fromUserId", r.me().id);
            if (from != r.me().id) throw new Http.Fail(200, 40403, "只能以自己的身份点赞");
            long to = r.needL("toUserId");
            if (to == from) throw new Http.Fail(200, 40016, "不能给自己点赞");
            Store.Room room = roomOf(s, r.l("roomId"));
            Store.User tu = s.user(to);
            s.cheers.add(0, map("id", s.nextId(), "liveRoomId", room.id, "fromUserId", from, "toUserId", to, "interactType", 1,
                    "status", 1, "createTime", s.nowText(), "updateTime", s.nowText(), "at", s.now(), "senderUsername", r.me().username,
                    "receiverUsername", tu.username, "fromUserAvatarUrl", r.me().avatarUrl, "toUserAvatarUrl", tu.avatarUrl));
            tell(b, s, room, "325", from, "#【" + r.me().username + "】#为#【" + tu.username + "】#加油", about(s, from));
            return Http.map("code", 0, "message", "success", "isSuccess", true, "data", true);
        });
        b.on("GET", "westudy-studyroom/interaction/cheer/roomTotal", r -> {
            long room = r.needL("roomId");
            return ok((int) s.cheers.stream().filter(c -> ((Number) c.get("liveRoomId")).longValue() == room).count());
        });
        b.on("GET", "westudy-studyroom/interaction/user/cheers", r -> {
            long uid = r.l("userId", r.me().id);
            List<Map<String, Object>> sent = cheers(s, "fromUserId", uid), got = cheers(s, "toUserId", uid);
            return ok(map("userId", uid, "cheerSend", sent.size(), "cheerReceive", got.size(),
                    "lastSendTime", sent.isEmpty() ? 0L : sent.get(0).get("at"),
                    "lastReceiveTime", got.isEmpty() ? 0L : got.get(0).get("at")));
        });
        b.on("GET", "westudy-studyroom/interaction/cheer/history/sent", r -> ok(s.springPage(cheers(s, "fromUserId", r.l("userId", r.me().id)), r.i("page", 1), r.i("pageSize", 20))));
        b.on("GET", "westudy-studyroom/interaction/cheer/history/received", r -> ok(s.springPage(cheers(s, "toUserId", r.l("userId", r.me().id)), r.i("page", 1), r.i("pageSize", 20))));
        b.on("GET", "westudy-studyroom/interaction/cheer/room/history", r -> ok(s.springPage(cheers(s, "liveRoomId", r.needL("roomId")), r.i("page", 1), r.i("pageSize", 20))));

        // ---- complaints ----
        Http.Handler complain = r -> {
            Map<String, Object> c = map("id", s.nextId(), "userId", r.me().id, "path", r.path, "complaintType", r.s("complaintType"),
                    "complainedUserId", r.s("complainedUserId"), "roomId", r.s("roomId"), "diaryId", r.s("diaryId"),
                    "groupId", r.s("complainedGroupId"), "content", r.s("content"), "createTime", s.nowText(), "status", 0);
            s.complaints.add(c);
            return ok(map("id", c.get("id"), "status", 0, "isShow", 0));
        };
        b.on("POST", "westudy-studyroom/complaint/submit/{roomId}/{userId}", complain);
        b.on("POST", "westudy-studyroom/complaint/picCheck/{roomId}/{userId}", complain);
        b.on("POST", "westudy-studyroom/complaint/common", complain);
        b.on("POST", "westudy-studyroom/complaint/diary", complain);

        // ---- recorded videos (multipart upload kept in memory) ----
        b.on("POST", "westudy-studyroom/videoRecord/init-multipart", r -> {
            String id = s.letters(12), key = "video/" + r.me().id + "/" + s.nextId() + "-" + (r.s("fileName") == null ? "video.mp4" : r.s("fileName"));
            s.uploads.put(id, map("key", key, "userId", r.me().id, "parts", new java.util.TreeMap<Long, byte[]>()));
            return ok(map("key", key, "uploadId", id));
        });
        b.on("POST", "westudy-studyroom/videoRecord/upload-part", r -> {
            Map<String, Object> up = upload(s, r.need("uploadId"));
            @SuppressWarnings("unchecked")
            java.util.TreeMap<Long, byte[]> parts = (java.util.TreeMap<Long, byte[]>) up.get("parts");
            long n = r.needL("partNumber");
            parts.put(n, r.bytes);
            return ok(map("key", up.get("key"), "uploadId", r.q("uploadId"), "partNumber", n, "tag", "etag-" + n + "-" + r.bytes.length));
        });
        b.on("POST", "westudy-studyroom/videoRecord/complete-multipart", r -> {
            Map<String, Object> up = upload(s, r.need("uploadId"));
            @SuppressWarnings("unchecked")
            java.util.TreeMap<Long, byte[]> parts = (java.util.TreeMap<Long, byte[]>) up.get("parts");
            java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
            for (byte[] p : parts.values()) all.write(p);
            String key = String.valueOf(up.get("key")).replace('/', '_');
            s.files.put(key, all.toByteArray());
            s.uploads.remove(r.s("uploadId"));
            return ok(map("key", up.get("key"), "uploadId", r.s("uploadId"), "videoUrl", b.baseUrl() + "files/" + key));
        });
        b.on("POST", "westudy-studyroom/videoRecord/abort-multipart", r -> {
            upload(s, r.need("uploadId"));
            s.uploads.remove(r.s("uploadId"));
            return ok(map("uploadId", r.s("uploadId"), "key", r.s("key")));
        });
        b.on("POST", "westudy-studyroom/videoRecord/add", r -> {
            long id = s.nextId();
            Map<String, Object> v = map("id", id, "userId", r.me().id, "roomId", r.l("roomId"), "localId", r.l("localId"),
                    "name", r.s("name"), "videoUrl", r.s("videoUrl"), "coverUrl", r.s("coverUrl"), "studyTimes", r.i("studyTimes", 0),
                    "videoTimes", r.i("videoTimes", 0), "status", 1, "createTime", s.nowText());
            s.videos.put(id, v);
            return ok(v);
        });
        b.on("POST", "westudy-studyroom/videoRecord/update", r -> {
            Map<String, Object> v = video(s, r);
            for (String k : new String[]{"name", "videoUrl", "coverUrl"}) if (r.s(k) != null) v.put(k, r.s(k));
            return ok(v);
        });
        b.on("POST", "westudy-studyroom/videoRecord/delete", r -> {
            Map<String, Object> v = video(s, r);
            s.videos.remove(((Number) v.get("id")).longValue());
            return ok(v);
        });
        b.on("GET", "westudy-studyroom/videoRecord/list", r -> ok(s.videos.values().stream()
                .filter(v -> ((Number) v.get("userId")).longValue() == r.me().id)
                .sorted(Comparator.comparingLong(v -> -((Number) v.get("id")).longValue())).collect(Collectors.toList())));
    }

    static Map<String, Object> upload(Store s, String id) {
        Map<String, Object> up = s.uploads.get(id);
        if (up == null) throw new Http.Fail(200, 40017, "上传任务不存在");
        return up;
    }

    static Map<String, Object> video(Store s, Http.Req r) {
        Map<String, Object> v = s.videos.get(r.needL("id"));
        if (v == null || ((Number) v.get("userId")).longValue() != r.me().id) throw new Http.Fail(200, 40018, "视频不存在");
        return v;
    }

    static List<Map<String, Object>> cheers(Store s, String key, long id) {
        return s.cheers.stream().filter(c -> ((Number) c.get(key)).longValue() == id).collect(Collectors.toList());
    }

    static List<Object> history(Store s, long uid) {
        List<Object> rows = new ArrayList<>();
        s.rooms.values().stream().filter(x -> x.ownerUserId == uid).sorted(Comparator.comparingLong(x -> -x.id)).forEach(x -> {
            Store.User u = s.users.get(uid);
            long minutes = 0;
            int times = 0;
            if (u != null) for (Store.Session ss : u.sessions) {
                if (ss.roomId != null && ss.roomId == x.id) {
                    times++;
                    minutes += ((ss.end == 0 ? s.now() : ss.end) - ss.start) / 60000;
                }
            }
            rows.add(map("roomId", x.id, "roomName", x.roomName, "roomAvatar", x.roomAvatar, "lastTime", x.createTime,
                    "times", times, "durationMinutes", minutes, "roomStatus", x.status));
        });
        return rows;
    }
}
