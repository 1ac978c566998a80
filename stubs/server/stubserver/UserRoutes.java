package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Http.map;
import static stubserver.Http.ok;

/**
 * Stands in for the backend's westudy-user service: SMS code, login/register, token, profile
 * read/edit, system/version info, uploads, real-name, minor mode, invite codes, VIP, pay, coupons.
 */
final class UserRoutes {
    private UserRoutes() {
    }

    static final String[] EDITABLE = {"name", "username", "avatarUrl", "backgroundUrl", "birthday", "quotations", "identity",
            "identityName", "sex", "currentLearnTargetId", "currentLearnTargetName", "isMinor"};

    static Map<String, Object> info(Store s, Store.User u, Store.User viewer) {
        long diaryCount = s.diaries.values().stream().filter(d -> d.userId == u.id).count();
        long fans = s.users.values().stream().filter(o -> o.follows.contains(u.id)).count();
        long total = s.minutes(u, 0, s.now())[0];
        Map<String, Object> m = map("id", u.id, "username", u.username, "name", u.username, "phone", u.phone,
                "avatarUrl", u.avatarUrl, "avatarAuditStatus", 0, "backgroundUrl", u.backgroundUrl, "birthday", u.birthday,
                "age", age(s, u.birthday), "sex", u.sex, "quotations", u.quotations, "identity", u.identity, "identityName", u.identityName,
                "inviteCode", u.inviteCode, "createTime", u.createTime, "currentLearnTargetId", u.currentLearnTargetId,
                "currentLearnTargetName", u.currentLearnTargetName, "deviceId", u.deviceId, "diaryCount", diaryCount,
                "fansCount", fans, "followCount", u.follows.size(), "friendCount", u.friends.size(),
                "isMinor", u.isMinor, "minorsMode", u.minorsMode, "realPersonVerified", u.realPersonVerified,
                "verified", u.verified, "vipStatus", u.vipStatus, "vipExpireDate", u.vipExpireDate,
                "roomId", u.roomId, "status", 1, "loggedIn", u.tokens.isEmpty() ? 0 : 1, "leave", u.appStatus == 0 ? 1 : 0,
                "studyHours", total / 60f, "studyCount", u.sessions.size(), "targetDays", u.signIns.size(),
                "startLearnTime", u.sessions.isEmpty() ? null : s.time(u.sessions.get(0).start), "snapshot", 0,
                "type", 1, "profileComplete", profileComplete(u), "score", u.score);
        if (viewer != null && viewer.id != u.id) {
            m.put("isFans", viewer.follows.contains(u.id) ? 1 : 0);
            m.put("isFriend", viewer.friends.contains(u.id) ? 1 : 0);
            m.put("blackStatus", viewer.blacklist.contains(u.id) ? 1 : (u.blacklist.contains(viewer.id) ? 2 : 0));
            m.remove("phone");
        } else {
            m.put("isFans", 0);
            m.put("isFriend", 0);
            m.put("blackStatus", 0);
        }
        return m;
    }

    /** Whole years since a "yyyy-MM-dd" birthday; 0 when none is set (the app then asks for one). */
    static int age(Store s, String birthday) {
        if (birthday == null || !birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*")) return 0;
        String[] p = birthday.trim().split("[- T:]");
        String[] t = s.day(s.now()).split("-");
        int years = Integer.parseInt(t[0]) - Integer.parseInt(p[0]);
        if (Integer.parseInt(t[1]) * 100 + Integer.parseInt(t[2]) < Integer.parseInt(p[1]) * 100 + Integer.parseInt(p[2])) years--;
        return Math.max(years, 0);
    }

    static float profileComplete(Store.User u) {
        int n = 0;
        for (String v : new String[]{u.avatarUrl, u.birthday, u.quotations, u.identityName, u.backgroundUrl})
            if (v != null && !v.isEmpty()) n++;
        return n / 5f;
    }

    /** A short user card as list items read it. */
    static Map<String, Object> card(Store.User u) {
        return map("userId", u.id, "id", u.id, "username", u.username, "userName", u.username, "name", u.username,
                "avatarUrl", u.avatarUrl, "userAvatarUrl", u.avatarUrl, "quotations", u.quotations, "sex", u.sex,
                "identityName", u.identityName, "inviteCode", u.inviteCode, "vipStatus", u.vipStatus,
                "currentLearnTargetName", u.currentLearnTargetName);
    }

    static Map<String, Object> login(Store s, Store.User u) {
        String t = s.issueToken(u);
        return ok(map("access_token", t, "token_type", "bearer", "expires_in", 30 * 24 * 3600, "userId", u.id,
                "id", u.id, "phone", u.phone, "username", u.username, "avatarUrl", u.avatarUrl, "status", 1,
                "isNewUser", u.password == null && u.sessions.isEmpty() ? 1 : 0));
    }

    static void checkCode(Store s, String phone, String code) {
        String want = s.smsCodes.get(phone);
        if (want == null || !want.equals(code)) throw new Http.Fail(200, 11007, "验证码错误");
        s.smsCodes.remove(phone);
    }

    static void register(BackendServer b) {
        Store s = b.store;

        b.open("GET", "westudy-user/users/send/verify/code", r -> {
            String phone = r.need("phoneStr");
            if (!phone.matches("\\d{11}")) throw new Http.Fail(200, 10402, "请输入正确的手机号");
            String code = s.digits(6);
            s.smsCodes.put(phone, code);
            if (b.printSms) System.out.println("SMS to " + phone + ": " + code);
            return ok(null);
        });
        b.open("POST", "westudy-user/users/code-login", r -> {
            String phone = r.need("phone");
            checkCode(s, phone, r.need("code"));
            Store.User u = s.byPhone.get(phone);
            String invite = r.s("inviteCode");
            if (u == null) {
                if (invite != null && !invite.isEmpty() && !usable(s, invite)) throw new Http.Fail(200, 15001, "邀请码无效");
                u = s.newUser(phone);
                if (invite != null && !invite.isEmpty()) useInvite(s, u, invite);
            }
            return login(s, u);
        });
        b.open("POST", "westudy-user/users/pwd-login", r -> {
            Store.User u = s.byPhone.get(r.need("phone"));
            if (u == null) throw new Http.Fail(200, 11020, "账号未注册，请使用验证码登录");
            if (u.password == null) throw new Http.Fail(200, 11018, "未设置密码，请使用验证码登录");
            if (!u.password.equals(r.s("password"))) throw new Http.Fail(200, 11019, "密码错误");
            return login(s, u);
        });
        b.open("POST", "westudy-user/users/register-login", r -> {
            String phone = r.need("phone");
            Store.User u = s.byPhone.get(phone);
            if (r.s("code") != null) {
                checkCode(s, phone, r.s("code"));
            } else {
                String pw = r.need("password");
                if (r.s("confirmPassword") != null && !pw.equals(r.s("confirmPassword")))
                    throw new Http.Fail(200, 11009, "两次输入的密码不一致");
                if (u != null && u.password != null && !u.password.equals(pw))
                    throw new Http.Fail(200, 11019, "密码错误");
            }
            if (u == null) u = s.newUser(phone);
            if (u.password == null && r.s("password") != null) u.password = r.s("password");
            return login(s, u);
        });
        b.open("POST", "westudy-user/users/mp-login", r -> {
            throw new Http.Fail(200, 10501, "小程序登录不可用");
        });
        b.on("GET", "westudy-user/users/logout", r -> {
            r.me().tokens.remove(r.token);
            s.byToken.remove(r.token);
            return ok(null);
        });
        b.on("GET", "westudy-user/users/logoff", r -> {
            Store.User u = r.me();
            for (String t : u.tokens) s.byToken.remove(t);
            u.tokens.clear();
            s.users.remove(u.id);
            s.byPhone.remove(u.phone);
            for (Store.User o : s.users.values()) {
                o.follows.remove(u.id);
                o.friends.remove(u.id);
                o.blacklist.remove(u.id);
            }
            return ok(null);
        });
        b.on("PUT", "westudy-user/users/pushId", r -> {
            r.me().pushId = r.s("pushId");
            return ok(info(s, r.me(), r.me()));
        });
        b.on("PUT", "westudy-user/users/device/{deviceId}", r -> {
            r.me().deviceId = r.s("deviceId");
            if (r.s("pushId") != null) r.me().pushId = r.s("pushId");
            return ok(info(s, r.me(), r.me()));
        });
        b.on("POST", "westudy-user/users/app-status/report", r -> {
            r.me().appStatus = r.i("appStatus", 0);
            return ok("success");
        });
        b.on("POST", "westudy-user/users/bindingPhone", r -> {
            String phone = r.need("phone");
            checkCode(s, phone, r.need("code"));
            Store.User other = s.byPhone.get(phone);
            if (other != null && other != r.me()) throw new Http.Fail(200, 11010, "该手机号已绑定其他账号");
            s.byPhone.remove(r.me().phone);
            r.me().phone = phone;
            s.byPhone.put(phone, r.me());
            return ok(null);
        });
        b.on("PUT", "westudy-user/users/disturb", r -> {
            r.me().disturb = r.i("disturb", 0);
            return ok(map("disturb", r.me().disturb));
        });
        b.on("POST", "westudy-user/users/set-password", r -> {
            String pw = r.need("password");
            if (!pw.equals(r.s("confirmPassword"))) throw new Http.Fail(200, 11009, "两次输入的密码不一致");
            if (pw.length() < 6) throw new Http.Fail(200, 11011, "密码至少6位");
            r.me().password = pw;
            return ok("success");
        });
        b.on("GET", "westudy-user/users/homepage/self", r -> ok(info(s, r.me(), r.me())));
        b.on("GET", "westudy-user/users/homepage/{id}", r -> ok(info(s, s.user(r.needL("id")), r.me())));
        b.on("PUT", "westudy-user/users/{id}", r -> {
            if (r.needL("id") != r.me().id) throw new Http.Fail(200, 10403, "只能修改自己的资料");
            Store.User u = r.me();
            JsonObject body = r.body();
            for (String k : EDITABLE) {
                JsonElement e = body.get(k);
                if (e == null || e.isJsonNull()) continue;
                switch (k) {
                    case "name":
                    case "username":
                        String name = e.getAsString().trim();
                        if (name.isEmpty()) throw new Http.Fail(200, 10405, "昵称不能为空");
                        u.username = name;
                        break;
                    case "avatarUrl": u.avatarUrl = e.getAsString(); break;
                    case "backgroundUrl": u.backgroundUrl = e.getAsString(); break;
                    case "birthday": u.birthday = e.getAsString(); break;
                    case "quotations": u.quotations = e.getAsString(); break;
                    case "identity":
                        u.identity = e.getAsString();
                        if (!body.has("identityName")) u.identityName = u.identity;
                        break;
                    case "identityName": u.identityName = e.getAsString(); break;
                    case "sex": u.sex = e.getAsInt(); break;
                    case "currentLearnTargetId": u.currentLearnTargetId = e.getAsInt(); break;
                    case "currentLearnTargetName": u.currentLearnTargetName = e.getAsString(); break;
                    case "isMinor": u.isMinor = e.getAsInt(); break;
                    default: break;
                }
            }
            return ok(info(s, u, u));
        });
        b.on("GET", "westudy-user/users/list/search", r -> {
            String name = r.s("name") == null ? "" : r.s("name");
            List<Object> rows = new ArrayList<>();
            for (Store.User u : s.users.values())
                if (u.username.contains(name) || u.phone.equals(name) || String.valueOf(u.id).equals(name)) rows.add(card(u));
            return ok(s.page(rows, r.i("page", 1), r.i("pageSize", 40)));
        });
        b.on("GET", "westudy-user/users/inviteCode/search", r -> {
            Store.User u = s.findInvite(r.s("inviteCode"));
            List<Object> rows = new ArrayList<>();
            if (u != null) rows.add(card(u));
            return ok(s.page(rows, r.i("page", 1), r.i("pageSize", 40)));
        });

        // ---- system, version, notices ----
        // The app's own version is compared with the latest; an older one gets a VERSION_UPDATE tip.
        // Version "0" (sent after an upgrade push) is older than any.
        Http.Handler init = r -> {
            String v = r.s("version");
            boolean older = v != null && compareVersions(v, s.latestVersion) < 0;
            return ok(map("type", older ? "VERSION_UPDATE" : "NONE", "ext", older ? map("url", s.upgradeUrl, "tip", "发现新版本 " + s.latestVersion,
                    "forceTip", "发现新版本 " + s.latestVersion + "，是否更新？", "forceUpdate", s.forceUpdate, "version", s.latestVersion) : null,
                    "camRes", "1280x720", "isGreenScreen", 0, "registeredDay", r.user == null ? 0 : daysSince(s, r.user),
                    "exceeded", false, "inCurfew", false, "remainingSeconds", 0, "todayUsedSeconds", 0));
        };
        b.open("GET", "westudy-user/system/init", init);
        b.open("GET", "westudy-user/system/tips", init);
        b.open("GET", "upgrade/info", r -> ok(map("state", s.maintenanceTitle == null ? 0 : 1, "title", s.maintenanceTitle,
                "upgradeDesc", s.maintenanceDesc)));
        b.open("GET", "westudy-user/appNotice/banner", r -> ok(s.notices.isEmpty() ? null : s.notices.get(0)));
        b.open("GET", "westudy-user/appNotice/current", r -> ok(new ArrayList<>(s.notices)));
        b.on("POST", "westudy-user/appNotice/{id}/click", r -> ok(null));
        b.on("POST", "westudy-user/appNotice/{id}/bannerClose", r -> {
            long id = r.needL("id");
            s.notices.removeIf(n -> ((Number) n.get("id")).longValue() == id);
            return ok(null);
        });
        // Dictionaries: LEARN_ICON_LIST gives the learn-content icons (id, data = image URL).
        b.open("GET", "westudy-user/dic/{code}", r -> {
            List<Object> set = new ArrayList<>();
            if ("LEARN_ICON_LIST".equals(r.s("code"))) {
                for (int i = 1; i <= 6; i++) set.add(map("id", i, "data", "", "name", "icon" + i, "sort", i));
            } else {
                set.add(map("id", 1, "dicKey", "inviteMinutes", "data", "60", "dicValue", "60"));
                set.add(map("id", 2, "dicKey", "inviteTitle", "data", "邀请好友一起学习", "dicValue", "邀请好友一起学习"));
            }
            return ok(map("dicCode", r.s("code"), "dicDataSet", set));
        });

        // ---- uploads (file kept in memory, served back from /files/...) ----
        String[] uploadPaths = {"westudy-user/upload/IdCard", "westudy-user/upload/avatar-url", "westudy-studyroom/upload/studyRoomCover",
                "westudy-moments/moments/upload/image", "westudy-user/upload/jishi-image", "westudy-user/upload/chat-image",
                "westudy-studyroom/upload/videoRecordCover", "westudy-studyroom/upload/snapshot", "westudy-studyroom/complaint/upload/image",
                "westudy-user/upload/log-file/{userId}"};
        for (String p : uploadPaths) {
            b.on("POST", p, r -> {
                String url = saveUpload(b, r);
                if (p.endsWith("avatar-url")) r.me().avatarUrl = url;
                return ok(url);
            });
        }
        b.on("GET", "westudy-user/ad/isShow/{userId}", r -> ok(map("kaipingStatus", 0, "type", "NONE", "ext", null,
                "registeredDay", daysSince(s, s.user(r.needL("userId"))), "camRes", "1280x720", "isGreenScreen", 0)));

        // ---- real name / face ----
        b.on("GET", "westudy-user/idcard/status/{id}", r -> idcard(s, s.user(r.needL("id"))));
        b.on("GET", "westudy-user/idcard/info", r -> idcard(s, r.me()));
        Http.Handler auth = r -> {
            Store.User u = r.me();
            String name = r.need("name"), idNo = r.need("idNo");
            if (!idNo.matches("\\d{17}[\\dXx]")) throw new Http.Fail(200, 12001, "身份证号格式错误");
            // Birth date and sex come from the ID number; the check itself stays pending (status 2)
            // unless a test has marked the user verified.
            String birth = idNo.substring(6, 10) + "-" + idNo.substring(10, 12) + "-" + idNo.substring(12, 14);
            int age = age(s, birth);
            u.idcard = map("id", s.nextId(), "userId", u.id, "name", name, "idNo", idNo, "phone", r.s("phone"),
                    "shouchiUrl", r.s("shouchiUrl"), "zhengmianUrl", r.s("zhengmianUrl"), "fanmianUrl", r.s("fanmianUrl"),
                    "status", 2, "faceStatus", u.realPersonVerified, "reason", "",
                    "sex", (idNo.charAt(16) - '0') % 2 == 1 ? 1 : 2, "age", age, "ageGroup", age < 14 ? 1 : age < 18 ? 2 : 0,
                    "address", "", "isShow", 1, "isNeedIdNo", 1);
            if (age < 18) u.isMinor = 1;
            return idcard(s, u);
        };
        b.on("POST", "westudy-user/idcard/auth", auth);
        b.on("POST", "westudy-user/idcard/auth/v2", auth);
        b.on("POST", "westudy-user/idcard/precheck", r -> {
            Store.User u = r.me();
            boolean ok = u.verified == 1 && u.realPersonVerified == 1;
            return ok(map("allowed", ok, "faceVerified", u.realPersonVerified == 1, "guardianConsented", u.guardianName != null,
                    "needFaceVerify", u.realPersonVerified != 1, "needGuardianConsent", false,
                    // Names of LivePermissionReasonCode, which the app reads with valueOf.
                    "reasonCode", ok ? "OK" : (u.verified != 1 ? "NOT_REAL_NAME" : "FACE_NOT_VERIFIED"),
                    "reasonMsg", ok ? "" : "请先完成实名认证"));
        });
        b.on("POST", "westudy-user/idcard/face-verify", r -> {
            Store.User u = r.me();
            r.need("facePhotoUrl");
            return ok(map("passed", u.realPersonVerified == 1, "realPersonVerified", u.realPersonVerified, "similarity", 0));
        });

        // ---- minors mode ----
        b.on("POST", "westudy-user/minors-mode/enable", r -> {
            Store.User u = r.me();
            String pw = r.s("password");
            if (pw == null || pw.isEmpty()) {
                if (u.minorsPassword == null) throw new Http.Fail(200, 13001, "请设置密码");
            } else {
                if (!pw.matches("\\d{4}")) throw new Http.Fail(200, 13002, "密码须为4位数字");
                u.minorsPassword = pw;
            }
            u.minorsMode = 1;
            return ok(map("minorsMode", 1));
        });
        b.on("POST", "westudy-user/minors-mode/disable", r -> {
            Store.User u = r.me();
            if (u.minorsPassword == null || !u.minorsPassword.equals(r.s("password"))) throw new Http.Fail(200, 13003, "密码错误");
            u.minorsMode = 0;
            return ok(map("minorsMode", 0));
        });
        b.on("POST", "westudy-user/minors-mode/password/verify", r -> {
            Store.User u = r.me();
            boolean good = u.minorsPassword != null && u.minorsPassword.equals(r.s("password"));
            if (!good) throw new Http.Fail(200, 13003, "密码错误");
            return ok(map("passed", true, "scene", r.s("scene")));
        });
        b.on("POST", "westudy-user/minors-mode/heartbeat", r -> {
            Store.User u = r.me();
            u.minorsUsedSeconds += Math.max(0, r.i("durationSeconds", 0));
            long limit = 40 * 60;
            return ok(map("exceeded", u.minorsMode == 1 && u.minorsUsedSeconds >= limit, "inCurfew", u.minorsMode == 1 && s.inCurfew(),
                    "remainingSeconds", Math.max(0, limit - u.minorsUsedSeconds), "todayUsedSeconds", u.minorsUsedSeconds));
        });
        b.on("POST", "westudy-user/minors-mode/guardian/face-verify", r -> {
            Store.User u = r.me();
            String idCard = r.need("guardianIdCard");
            boolean passed = u.guardianIdCard != null && u.guardianIdCard.equals(idCard) && u.realPersonVerified == 1;
            u.minorsResetToken = passed ? s.letters(16) : null;
            return ok(map("passed", passed, "similarity", 0, "resetToken", u.minorsResetToken, "expireSeconds", passed ? 600 : 0));
        });
        b.on("POST", "westudy-user/minors-mode/guardian/bind", r -> {
            Store.User u = r.me();
            u.guardianName = r.need("guardianName");
            u.guardianIdCard = r.need("guardianIdCard");
            boolean passed = u.realPersonVerified == 1;
            u.minorsResetToken = passed ? s.letters(16) : null;
            return ok(map("passed", passed, "resetToken", u.minorsResetToken, "expireSeconds", passed ? 600 : 0));
        });
        b.on("POST", "westudy-user/minors-mode/password/reset/check", r -> {
            Store.User u = r.me();
            boolean bound = u.guardianIdCard != null;
            if (bound && !u.guardianIdCard.equals(r.s("guardianIdCard"))) throw new Http.Fail(200, 13004, "监护人身份证号不匹配");
            return ok(map("bound", bound, "guardianName", u.guardianName, "step", bound ? "FACE_VERIFY" : "BIND_GUARDIAN"));
        });
        b.on("POST", "westudy-user/minors-mode/password/reset/confirm", r -> {
            Store.User u = r.me();
            if (u.minorsResetToken == null || !u.minorsResetToken.equals(r.s("resetToken")))
                throw new Http.Fail(200, 13005, "重置凭证无效");
            String pw = r.need("newPassword");
            if (!pw.matches("\\d{4}")) throw new Http.Fail(200, 13002, "密码须为4位数字");
            u.minorsPassword = pw;
            u.minorsResetToken = null;
            return ok(map("success", true));
        });

        // ---- invite codes: three single-use codes a user; a used one gives its owner 60 minutes ----
        b.on("GET", "westudy-user/invite/code/list", r -> {
            Store.User me = r.me();
            long used = me.inviteCodes.stream().filter(c -> Boolean.TRUE.equals(c.get("used"))).count();
            return ok(map("giveMinutes", used * 60, "inviteCodeList", new ArrayList<>(me.inviteCodes)));
        });
        // data 0: the code can be used; 1: already used; 2: no such code.
        b.on("GET", "westudy-user/invite/check/{code}", r -> {
            Store.User owner = s.findInvite(r.s("code"));
            if (owner == null) return ok(2);
            return ok(Boolean.TRUE.equals(Store.inviteCode(owner, r.s("code")).get("used")) ? 1 : 0);
        });
        b.on("GET", "westudy-user/invite/relation/{code}", r -> {
            Store.User me = r.me();
            if ("status".equals(r.s("code"))) {
                // FillInviteCodeActivity also reads the code filled in and whether sign-up was within 24 h.
                Object filled = me.invitedBy == null ? null : s.user(me.invitedBy).inviteCodes.stream()
                        .filter(c -> Long.valueOf(me.id).equals(c.get("usedBy"))).map(c -> c.get("code")).findFirst().orElse(null);
                return ok(map("status", me.invitedBy == null ? 0 : 1, "alreadyFilled", me.invitedBy != null,
                        "inviteCode", filled, "within24h", s.now() - me.createdAt < 86400000L));
            }
            useInvite(s, me, r.s("code"));
            return ok(60);
        });
        // ---- VIP, pay (orders stay unpaid), coupons ----
        List<Map<String, Object>> cards = List.of(
                map("id", 1, "type", 1, "months", 1, "monthTime", 30, "name", "月卡", "originalPrice", 30, "price", 25, "discount", 0,
                        "couponPrice", 0, "color", 0xFFC857, "content", "", "recommendText", "", "selected", 1),
                map("id", 2, "type", 2, "months", 12, "monthTime", 365, "name", "年卡", "originalPrice", 360, "price", 198, "discount", 0,
                        "couponPrice", 0, "color", 0xFFC857, "content", "", "recommendText", "推荐", "selected", 0));
        b.on("GET", "westudy-user/vip/cards/list", r -> ok(cards));
        b.on("GET", "westudy-user/vip/privilege/list", r -> ok(List.of(map("id", 1, "name", "创建自习室", "iconUrl", ""),
                map("id", 2, "name", "学习报告", "iconUrl", ""))));
        b.on("GET", "westudy-user/vip/event/list", r -> ok(new ArrayList<>(s.events)));
        b.on("GET", "westudy-user/vip/gather", r -> {
            Store.User u = s.user(r.l("userId", r.me().id));
            // a VIP gets vipUser and no liveExperience; others get the free minutes of a room visit
            return ok(map("vipUser", u.vipStatus == 1 ? map("validDate", u.vipExpireDate) : null, "vipStatus", u.vipStatus, "vipExpireDate", u.vipExpireDate,
                    "createRoom", u.vipStatus == 1, "freeTimesUser", false, "liveExperience", u.vipStatus == 1 ? null : map("freeTimes", 30), "isAllow", u.vipStatus == 1,
                    "allow", u.vipStatus == 1));
        });
        b.on("GET", "westudy-paycenter/pay/manage/android", r -> ok(List.of(map("id", 1, "name", "微信支付", "type", 1, "status", 1, "code", "WECHAT"),
                map("id", 2, "name", "支付宝", "type", 2, "status", 1, "code", "ALIPAY")))); // PayWayBean reads code
        Http.Handler order = r -> {
            String no = "WS" + s.digits(16);
            Map<String, Object> o = map("outTradeNo", no, "userId", r.me().id, "cardId", r.s("cardId"), "status", 0,
                    "createTime", s.nowText());
            s.orders.put(no, o);
            return ok(map("outTradeNo", no, "orderInfo", "", "body", "", "prepayid", "", "partnerid", "", "appid", "",
                    "noncestr", s.letters(16), "timestamp", String.valueOf(s.now() / 1000), "sign", "", "package", "Sign=WXPay"));
        };
        b.on("POST", "westudy-paycenter/pay/wechat/create-order", order);
        b.on("POST", "westudy-paycenter/pay/alipay/create-order", order);
        b.on("GET", "westudy-paycenter/order/status", r -> {
            Map<String, Object> o = s.orders.get(r.need("outTradeNo"));
            if (o == null) throw new Http.Fail(200, 16001, "订单不存在");
            return ok(map("status", o.get("status"), "outTradeNo", o.get("outTradeNo"), "paid", false));
        });
        b.on("GET", "westudy-user/coupon/my-count", r -> ok((long) r.me().receivedCoupons.size()));
        b.on("GET", "westudy-user/coupon/my-list", r -> {
            List<Object> rows = new ArrayList<>();
            for (Long id : r.me().receivedCoupons) rows.add(map("id", id, "tplId", id, "status", 0, "name", "优惠券", "amount", 5));
            return ok(rows);
        });
        b.on("POST", "westudy-user/coupon/receive", r -> {
            long tpl = r.needL("tplId");
            if (!r.me().receivedCoupons.add(tpl)) throw new Http.Fail(200, 16002, "已领取");
            return ok(true);
        });
        b.on("GET", "westudy-user/score/exchange4Vip/{userId}", r -> {
            Store.User u = r.me();
            // type 1: a 1-day card for 500 points; type 2: a 7-day card for 3500.
            boolean week = r.i("type", 1) == 2;
            int cost = week ? 3500 : 500;
            if (u.score < cost) throw new Http.Fail(200, 17001, "积分不足");
            u.score -= cost;
            u.scoreLog.add(0, map("id", s.nextId(), "score", -cost, "item", "兑换VIP", "remark", "兑换VIP", "createTime", s.nowText()));
            u.vipStatus = 1;
            u.vipExpireDate = s.day(s.now() + (week ? 7L : 1L) * 86400000L);
            return ok(signInfo(s, u));
        });
    }

    /** Whole days since the user registered, counting the day of registration as day 1. */
    static boolean usable(Store s, String code) {
        Store.User owner = s.findInvite(code);
        return owner != null && !Boolean.TRUE.equals(Store.inviteCode(owner, code).get("used"));
    }

    static void useInvite(Store s, Store.User me, String code) {
        Store.User owner = s.findInvite(code);
        if (owner == null || !usable(s, code)) throw new Http.Fail(200, 15001, "邀请码无效");
        if (owner.id == me.id) throw new Http.Fail(200, 15002, "不能填写自己的邀请码");
        if (me.invitedBy != null) throw new Http.Fail(200, 15003, "已填写过邀请码");
        Map<String, Object> c = Store.inviteCode(owner, code);
        c.put("used", true);
        c.put("userName", me.username);
        c.put("usedBy", me.id);
        me.invitedBy = owner.id;
    }

    static long daysSince(Store s, Store.User u) {
        return (StudyRoutes.dayStart(s, s.now()) - StudyRoutes.dayStart(s, u.createdAt)) / 86400000L + 1;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    static int parse(String t) {
        try {
            return Integer.parseInt(t.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, Object> signInfo(Store s, Store.User u) {
        int continuous = 0;
        long t = s.now();
        while (u.signIns.contains(s.day(t))) {
            continuous++;
            t -= 86400000L;
        }
        // The day strip: seven days from the first day of the streak that leads up to today.
        int before = 0;
        while (before < 6 && u.signIns.contains(s.day(s.now() - (before + 1) * 86400000L))) before++;
        List<Object> records = new ArrayList<>();
        for (int i = -before; i < 7 - before; i++) {
            String d = s.day(s.now() + i * 86400000L);
            records.add(map("signInDate", d, "userId", u.id, "score", 5, "status", u.signIns.contains(d) ? 1 : 0));
        }
        return map("id", u.id, "userId", u.id, "continuousDays", continuous, "score", u.score, "scoreTotal", u.score,
                "signInRecordList", records, "dailyTaskVOList", StudyRoutes.dailyTasks(s, u), "vipStatus", u.vipStatus,
                "signIn", u.signIns.contains(s.day(s.now())));
    }

    static Object idcard(Store s, Store.User u) {
        if (u.idcard == null) {
            return ok(map("userId", u.id, "status", 0, "faceStatus", 0, "reason", "未实名", "isShow", 1, "isNeedIdNo", 1));
        }
        u.idcard.put("status", u.verified == 1 ? 1 : 2);
        u.idcard.put("faceStatus", u.realPersonVerified);
        Map<String, Object> m = new java.util.LinkedHashMap<>(u.idcard);
        String idNo = (String) m.get("idNo");
        if (idNo != null && idNo.length() > 8) m.put("idNo", idNo.substring(0, 4) + "**********" + idNo.substring(idNo.length() - 4));
        return ok(m);
    }

    /** Keeps the uploaded file (the first file part of a multipart body, else the whole body). */
    static String saveUpload(BackendServer b, Http.Req r) {
        byte[] data = r.bytes;
        String ext = "bin";
        String ct = r.contentType;
        int bi = ct.indexOf("boundary=");
        if (ct.startsWith("multipart") && bi >= 0) {
            String boundary = "--" + ct.substring(bi + 9).replace("\"", "").split(";")[0].trim();
            String text = new String(data, StandardCharsets.ISO_8859_1);
            int fn = text.indexOf("filename=\"");
            int start = fn < 0 ? text.indexOf("\r\n\r\n") : text.indexOf("\r\n\r\n", fn);
            if (fn >= 0) {
                String name = text.substring(fn + 10, text.indexOf('"', fn + 10));
                int dot = name.lastIndexOf('.');
                if (dot >= 0) ext = name.substring(dot + 1).replaceAll("[^A-Za-z0-9]", "");
            }
            if (start >= 0) {
                int end = text.indexOf("\r\n" + boundary, start + 4);
                if (end < 0) end = text.length();
                data = text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        String key = b.store.nextId() + "-" + b.store.letters(6).toLowerCase() + "." + (ext.isEmpty() ? "bin" : ext);
        b.store.files.put(key, data);
        return b.baseUrl() + "files/" + key;
    }
}
