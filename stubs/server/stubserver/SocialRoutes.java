package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.Http.map;
import static stubserver.Http.ok;

/**
 * Stands in for the backend's westudy-friend, westudy-message and westudy-websocket HTTP parts:
 * follows, fans, friends and friend requests, blacklist, recommendations, the message box and
 * the chat lists (chat messages themselves arrive over {@link WebSocketHub}).
 */
final class SocialRoutes {
    private SocialRoutes() {
    }

    static Map<String, Object> relation(Store s, Store.User me, Store.User u) {
        Map<String, Object> m = UserRoutes.card(u);
        m.put("isFollow", me.follows.contains(u.id) ? 1 : 0);
        m.put("isFans", u.follows.contains(me.id) ? 1 : 0);
        m.put("isFriend", me.friends.contains(u.id) ? 1 : 0);
        m.put("mutual", me.follows.contains(u.id) && u.follows.contains(me.id));
        m.put("inRoom", u.roomId != null);
        m.put("roomId", u.roomId);
        m.put("followState", me.follows.contains(u.id) ? 1 : 0);
        m.put("blackState", me.blacklist.contains(u.id) ? 0 : 1); // 0: blocked (the blacklist row offers 解除拉黑)
        m.put("age", UserRoutes.age(s, u.birthday));
        m.put("status", 1);
        m.put("friendsUserId", u.id);
        m.put("friendsUserNickName", u.username);
        m.put("friendsUserAvatar", u.avatarUrl);
        m.put("friendsUserZhiye", u.identityName);
        m.put("friendsUserZhuanye", u.currentLearnTargetName);
        m.put("friendsUserSex", u.sex);
        m.put("friendsUserAge", UserRoutes.age(s, u.birthday));
        m.put("isVip", u.vipStatus == 1 ? 1 : 0);
        m.put("firstLetter", u.username.isEmpty() ? "#" : u.username.substring(0, 1).toUpperCase());
        return m;
    }

    /**
     * Puts an entry in a user's message box (MessageBean): one entry per type and business id
     * (the peer user, group or room), replaced by a newer one under the same id (the app merges
     * its list by id), its unread count raised when unread is set, else cleared. updateDateTime
     * is epoch millis.
     */
    static Map<String, Object> box(Store s, long to, String type, String title, String content, String businessId,
                                   Map<String, Object> extras, boolean unread) {
        int count = 0;
        Long kept = null;
        java.util.Iterator<Map<String, Object>> it = s.messages.values().iterator();
        while (it.hasNext()) {
            Map<String, Object> m = it.next();
            if (((Number) m.get("userId")).longValue() == to && type.equals(m.get("type")) && businessId.equals(m.get("businessId"))) {
                count = ((Number) m.get("unreadCount")).intValue();
                kept = ((Number) m.get("id")).longValue();
                it.remove();
            }
        }
        long id = kept != null ? kept : s.nextId();
        Map<String, Object> m = map("id", id, "userId", to, "type", type, "title", title, "content", content, "businessId", businessId,
                "extras", extras, "fromAvatar", extras == null ? null : extras.get("fromAvatar"), "updateDateTime", s.now(),
                "unreadCount", unread ? count + 1 : 0, "synced", false, "isAt", false);
        s.messages.put(id, m);
        s.stored.accept(to);
        return m;
    }

    static Map<String, Object> from(Store.User u) {
        return map("fromUserId", String.valueOf(u.id), "fromName", u.username, "fromAvatar", u.avatarUrl, "userId", u.id,
                "userName", u.username, "avatar", u.avatarUrl);
    }

    static void follow(Store s, Store.User me, long target, boolean on) {
        if (target == me.id) throw new Http.Fail(200, 60001, "不能关注自己");
        Store.User u = s.user(target);
        if (on) {
            if (u.blacklist.contains(me.id)) throw new Http.Fail(200, 60002, "对方已将你拉黑");
            if (me.follows.add(target)) {
                me.followTimes.put(target, s.nowText());
                box(s, target, "802", "新的关注", me.username + " 关注了你", String.valueOf(me.id), from(me), true);
            }
        } else {
            me.follows.remove(target);
            me.followTimes.remove(target);
        }
    }

    static List<Map<String, Object>> messagesOf(Store s, long uid) {
        return s.messages.values().stream().filter(m -> ((Number) m.get("userId")).longValue() == uid)
                .sorted(Comparator.comparingLong(m -> -((Number) m.get("id")).longValue())).collect(Collectors.toList());
    }

    static Map<String, Object> msgOf(Store s, long uid, Long id) {
        Map<String, Object> m = id == null ? null : s.messages.get(id);
        if (m == null || ((Number) m.get("userId")).longValue() != uid) throw new Http.Fail(200, 60404, "消息不存在");
        return m;
    }

    static boolean inConversation(Store s, Map<String, Object> m, long me, String dest, boolean group) {
        String to = String.valueOf(m.get("toId"));
        long from = ((Number) m.get("fromUserId")).longValue();
        if (group) return dest.equals(to) && Boolean.TRUE.equals(m.get("group"));
        if (Boolean.TRUE.equals(m.get("group"))) return false;
        return (from == me && dest.equals(to)) || (String.valueOf(from).equals(dest) && to.equals(String.valueOf(me)));
    }

    static void register(BackendServer b) {
        Store s = b.store;

        // The follow list (body {pageNumber, pageSize, userId}), newest first.
        b.on("POST", "westudy-friend/user/follows", r -> {
            Store.User u = s.user(r.l("userId", r.me().id));
            List<Object> rows = new ArrayList<>();
            for (Long id : u.follows) {
                Store.User f = s.users.get(id);
                if (f == null) continue;
                Map<String, Object> m = relation(s, r.me(), f);
                m.put("followUserId", f.id);
                m.put("followUserNickName", f.username);
                m.put("followUserAvatar", f.avatarUrl);
                m.put("createTime", u.followTimes.get(id));
                rows.add(0, m);
            }
            return ok(s.page(rows, r.i("pageNumber", r.i("page", 1)), r.i("pageSize", 15)));
        });
        b.on("POST", "westudy-friend/user/friends", r -> {
            Long target = r.l("friendsUserId") != null ? r.l("friendsUserId") : r.l("followUserId") != null ? r.l("followUserId") : r.l("toUserId");
            if (target == null) { // FollowFriendFragment (道友 tab) pages the friend list here: {pageNumber, pageSize, userId}
                Store.User u = s.user(r.l("userId", r.me().id));
                List<Object> rows = new ArrayList<>();
                for (Long id : u.friends) if (s.users.containsKey(id)) rows.add(relation(s, r.me(), s.users.get(id)));
                return ok(s.page(rows, r.i("pageNumber", 1), r.i("pageSize", 21)));
            }
            follow(s, r.me(), target, true);
            return ok(s.page(List.of(relation(s, r.me(), s.user(target))), 1, 1));
        });
        b.on("GET", "westudy-friend/user/followUser", r -> {
            follow(s, r.me(), r.needL("followUserId"), true);
            return ok(map("isFollow", 1));
        });
        b.on("GET", "westudy-friend/user/unFollowUser", r -> {
            follow(s, r.me(), r.needL("unFollowUserId"), false);
            return ok(map("isFollow", 0));
        });
        b.on("POST", "westudy-friend/user/fans", r -> {
            Store.User u = s.user(r.l("userId", r.me().id));
            List<Object> rows = s.users.values().stream().filter(o -> o.follows.contains(u.id))
                    .sorted(Comparator.comparing((Store.User o) -> String.valueOf(o.followTimes.get(u.id))).reversed())
                    .map(o -> {
                        Map<String, Object> m = relation(s, r.me(), o);
                        m.put("fansUserId", o.id);
                        m.put("fansUserNickName", o.username);
                        m.put("fansUserAvatar", o.avatarUrl);
                        m.put("createTime", o.followTimes.get(u.id));
                        return m;
                    }).collect(Collectors.toList());
            return ok(s.page(rows, r.i("pageNumber", r.i("page", 1)), r.i("pageSize", 15)));
        });
        b.on("POST", "westudy-friend/user/friendsList", r -> {
            Store.User u = s.user(r.l("userId", r.me().id));
            List<Object> rows = new ArrayList<>();
            // 好友列表: the study friends (bound by an accepted friend request)
            for (Long id : u.friends) if (s.users.containsKey(id)) rows.add(relation(s, r.me(), s.users.get(id)));
            Map<String, Object> page = s.page(rows, r.i("pageNumber", r.i("page", 1)), r.i("pageSize", 15));
            page.put("empty", rows.isEmpty());
            return ok(page);
        });
        b.on("GET", "westudy-friend/user/sortFriends", r -> {
            Store.User u = s.user(r.l("userId", r.me().id));
            return ok(u.friends.stream().map(s.users::get).filter(x -> x != null)
                    .sorted(Comparator.comparing((Store.User x) -> x.username)).map(x -> relation(s, r.me(), x)).collect(Collectors.toList()));
        });
        b.on("GET", "westudy-friend/user/recommend", r -> {
            Store.User me = r.me();
            List<Object> rows = s.users.values().stream().filter(u -> u.id != me.id && !me.follows.contains(u.id) && !me.blacklist.contains(u.id))
                    .sorted(Comparator.comparingLong((Store.User u) -> -s.minutes(u, 0, s.now() + 1)[0]).thenComparingLong(u -> u.id))
                    .map(u -> relation(s, me, u)).collect(Collectors.toList());
            return ok(s.page(rows, r.i("page", 1), r.i("pageSize", 10)));
        });
        b.on("GET", "westudy-friend/user/friends/live/list", r -> {
            Store.User u = s.user(r.l("userId", r.me().id));
            boolean priv = "true".equals(r.q("privateRoomInclusive"));
            List<Object> rows = new ArrayList<>();
            for (Long id : u.friends) {
                Store.User f = s.users.get(id);
                if (f == null || f.roomId == null) continue;
                Store.Room room = s.rooms.get(f.roomId);
                if (room == null || (room.privateRoom == 1 && !priv)) continue;
                Map<String, Object> m = relation(s, u, f);
                m.put("roomName", room.roomName);
                m.put("roomAvatar", room.roomAvatar);
                m.put("privateRoom", room.privateRoom == 1); // FriendLiveBean reads a boolean
                rows.add(m);
            }
            return ok(rows);
        });

        // ---- blacklist ----
        b.on("GET", "westudy-friend/user/page/myBlacklist", r -> {
            List<Object> rows = new ArrayList<>();
            for (Long id : r.me().blacklist) if (s.users.containsKey(id)) rows.add(relation(s, r.me(), s.users.get(id)));
            return ok(s.page(rows, r.i("page", 1), r.i("pageSize", 20)));
        });
        b.on("GET", "westudy-friend/user/joinBlacklist", r -> {
            long target = r.needL("friendsUserId");
            if (target == r.me().id) throw new Http.Fail(200, 60003, "不能拉黑自己");
            Store.User u = s.user(target);
            r.me().blacklist.add(target);
            r.me().follows.remove(target);
            r.me().friends.remove(target);
            u.follows.remove(r.me().id);
            u.friends.remove(r.me().id);
            return ok(null); // LoginResponse holds a LoginInfo object
        });
        b.on("GET", "westudy-friend/user/cancel/myBlack", r -> {
            if (!r.me().blacklist.remove(r.needL("friendsUserId"))) throw new Http.Fail(200, 60004, "对方不在黑名单中");
            return ok(null); // LoginResponse holds a LoginInfo object
        });

        // ---- friend requests ----
        b.on("GET", "westudy-friend/user/applyBindFriends", r -> {
            Store.User me = r.me();
            long target = r.needL("friendsUserId");
            Store.User u = s.user(target);
            if (target == me.id) throw new Http.Fail(200, 60005, "不能添加自己");
            if (me.friends.contains(target)) throw new Http.Fail(200, 60006, "已是好友");
            if (u.blacklist.contains(me.id)) throw new Http.Fail(200, 60002, "对方已将你拉黑");
            u.friendRequests.put(me.id, map("userId", me.id, "friendsUserId", me.id, "applyContent", r.s("applyContent"),
                    "friendsType", r.i("friendsType", 1), "status", 0, "createTime", s.nowText()));
            box(s, target, "801", "好友申请", me.username + " 请求添加你为学友", String.valueOf(me.id), from(me), true);
            return ok("success");
        });
        b.on("GET", "westudy-friend/user/bindFriends", r -> {
            Store.User me = r.me();
            long from = r.needL("friendsUserId");
            Map<String, Object> req = me.friendRequests.get(from);
            if (req == null) throw new Http.Fail(200, 60007, "没有该好友申请");
            int action = r.i("actionType", 1);
            req.put("status", action == 1 ? 1 : 2);
            if (action == 1) {
                me.friends.add(from);
                s.user(from).friends.add(me.id);
                box(s, from, "700", "好友申请已通过", me.username + " 通过了你的好友申请", String.valueOf(me.id), from(me), true);
            }
            return ok(map("status", req.get("status"), "isFriend", me.friends.contains(from) ? 1 : 0));
        });
        b.on("GET", "westudy-friend/user/unBindFriends", r -> {
            long other = r.needL("relationUserId");
            if (!r.me().friends.remove(other)) throw new Http.Fail(200, 60008, "不是好友");
            Store.User u = s.users.get(other);
            if (u != null) u.friends.remove(r.me().id);
            return ok("success");
        });
        b.on("GET", "westudy-friend/user/ignore", r -> {
            Map<String, Object> req = r.me().friendRequests.get(r.needL("friendUserId"));
            if (req == null) throw new Http.Fail(200, 60007, "没有该好友申请");
            req.put("status", 2);
            return ok(null);
        });
        b.on("GET", "westudy-friend/user/deleteInvitationRecord", r -> {
            if (r.me().friendRequests.remove(r.needL("friendUserId")) == null) throw new Http.Fail(200, 60007, "没有该好友申请");
            return ok(null);
        });
        b.on("GET", "westudy-friend/user/deleteAllInvitationRecord", r -> {
            r.me().friendRequests.clear();
            return ok(null);
        });
        b.on("POST", "westudy-friend/user/pageFriendsRecord", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> q : r.me().friendRequests.values()) {
                Map<String, Object> m = new LinkedHashMap<>(q);
                Store.User u = s.users.get(((Number) q.get("userId")).longValue());
                if (u != null) m.putAll(relation(s, r.me(), u));
                m.put("inviteContent", q.get("applyContent"));
                m.put("status", q.get("status"));
                m.put("direction", 0); // 0: a request to me (the list holds only those)
                m.put("createTime", q.get("createTime"));
                rows.add(0, m);
            }
            return ok(s.page(rows, r.i("pageNumber", r.i("page", 1)), r.i("pageSize", 15)));
        });

        // ---- message box ----
        b.on("GET", "westudy-message/message/allList", r -> {
            long after = r.l("afterId", 0);
            List<Object> rows = messagesOf(s, r.me().id).stream().filter(m -> ((Number) m.get("id")).longValue() > after).collect(Collectors.toList());
            return ok(s.page(rows, r.i("page", 1), r.i("pageSize", 50)));
        });
        // MessageManagerService reads MessageBean rows: the user's private-chat box entries (type 100)
        b.on("GET", "westudy-message/message/privateList", r -> {
            long after = r.l("afterId", 0);
            List<Object> rows = messagesOf(s, r.me().id).stream().filter(m -> "100".equals(m.get("type"))
                    && ((Number) m.get("id")).longValue() > after).collect(Collectors.toList());
            return ok(s.page(rows, r.i("page", 1), r.i("pageSize", 50)));
        });
        Http.Handler unsynced = r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> m : messagesOf(s, r.me().id)) {
                if (Boolean.TRUE.equals(m.get("synced"))) continue;
                m.put("synced", true);
                rows.add(m);
            }
            return ok(rows);
        };
        b.on("GET", "westudy-message/unsynced", unsynced);
        b.on("GET", "westudy-message/message", unsynced);
        b.on("POST", "westudy-message/message/deleteBatch", r -> {
            for (String id : r.qs("ids")) msgOf(s, r.me().id, Long.parseLong(id));
            for (String id : r.qs("ids")) s.messages.remove(Long.parseLong(id));
            return ok("success");
        });
        b.on("POST", "westudy-message/message/delete", r -> {
            s.messages.remove(((Number) msgOf(s, r.me().id, r.l("id")).get("id")).longValue());
            return ok("success");
        });
        b.on("PUT", "westudy-message/message/markAsRead", r -> {
            if (r.l("id") == null) {
                for (Map<String, Object> m : messagesOf(s, r.me().id)) read(m);
            } else {
                read(msgOf(s, r.me().id, r.l("id")));
            }
            return ok("success");
        });
        b.on("PUT", "westudy-message/message/markAsRead/batch", r -> {
            for (String id : r.qs("ids")) read(msgOf(s, r.me().id, Long.parseLong(id)));
            return ok("success");
        });
        b.on("GET", "westudy-message/message/_system", r -> {
            List<Object> rows = messagesOf(s, r.me().id).stream().filter(m -> "760".equals(m.get("type"))).collect(Collectors.toList());
            return ok(s.page(rows, r.i("page", 1), r.i("pageSize", 10)));
        });

        // ---- chat lists ----
        b.on("GET", "westudy-websocket/chat/recentChatList", r -> {
            long me = r.me().id;
            Map<String, Map<String, Object>> latest = new LinkedHashMap<>();
            for (int i = s.talk.size() - 1; i >= 0; i--) {
                Map<String, Object> m = s.talk.get(i);
                boolean group = Boolean.TRUE.equals(m.get("group"));
                String to = String.valueOf(m.get("toId"));
                long from = ((Number) m.get("fromUserId")).longValue();
                String dest;
                if (group) {
                    Store.Group g = s.groups.get(to);
                    if (g == null || !g.members.containsKey(me)) continue;
                    dest = to;
                } else if (from == me) {
                    dest = to;
                } else if (to.equals(String.valueOf(me))) {
                    dest = String.valueOf(from);
                } else {
                    continue;
                }
                if (latest.containsKey((group ? "g" : "u") + dest) || cleared(s, r.me(), dest, m)) continue;
                Map<String, Object> row;
                if (group) {
                    Store.Group g = s.groups.get(dest);
                    row = map("destId", dest, "destName", g.groupName, "destAvatarUrl", g.avatarFile, "type", 2, "groupType", g.type);
                } else {
                    Store.User u = s.users.get(Long.parseLong(dest));
                    row = map("destId", dest, "destName", u == null ? "" : u.username, "destAvatarUrl", u == null ? "" : u.avatarUrl,
                            "type", 1, "groupType", 0);
                }
                row.put("lastMessage", m.get("message"));
                row.put("lastMessageId", m.get("id"));
                row.put("updateTime", m.get("createTime"));
                latest.put((group ? "g" : "u") + dest, row);
            }
            return ok(new ArrayList<>(latest.values()));
        });
        b.on("GET", "westudy-websocket/chat/unread", r -> {
            long me = r.me().id;
            String dest = r.need("destId");
            boolean group = (r.s("type") != null && r.s("type").startsWith("2")) || s.groups.containsKey(dest);
            long after = r.l("maxReadId", 0);
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> m : s.talk)
                if (((Number) m.get("id")).longValue() > after && inConversation(s, m, me, dest, group) && !cleared(s, r.me(), dest, m)) rows.add(m);
            return ok(rows);
        });
        // Clears a conversation ({toId, type}: the peer user or the group) for this user.
        b.on("POST", "westudy-websocket/chat/clear", r -> {
            String dest = r.need("toId");
            long upTo = s.ids.get();
            s.clears.computeIfAbsent(r.me().id, k -> new LinkedHashMap<>()).put(dest, upTo);
            return ok(true); // DeleteMessageBean holds a boolean
        });
        // Deletes one message ({id, fromUserId}) from this user's view of the conversation.
        b.on("POST", "westudy-websocket/chat/delete", r -> {
            long id = r.needL("id"), me = r.me().id;
            Map<String, Object> m = s.talk.stream().filter(x -> ((Number) x.get("id")).longValue() == id).findFirst().orElse(null);
            String to = m == null ? null : String.valueOf(m.get("toId"));
            boolean mine = m != null && (((Number) m.get("fromUserId")).longValue() == me || to.equals(String.valueOf(me))
                    || (Boolean.TRUE.equals(m.get("group")) && s.groups.containsKey(to) && s.groups.get(to).members.containsKey(me)));
            if (!mine) throw new Http.Fail(200, 60404, "消息不存在");
            r.me().deletedTalk.add(id);
            return ok(true);
        });
    }

    static boolean cleared(Store s, Store.User me, String dest, Map<String, Object> m) {
        Map<String, Long> c = s.clears.get(me.id);
        Long upTo = c == null ? null : c.get(dest);
        long id = ((Number) m.get("id")).longValue();
        return (upTo != null && id <= upTo) || me.deletedTalk.contains(id);
    }

    static void read(Map<String, Object> m) {
        m.put("isRead", 1);
        m.put("unreadCount", 0);
    }
}
