/* Part of the stand-in for the app's backend (see NsbServer.java): the handlers of one job area. */
package server;

import com.alibaba.fastjson.JSONObject;
import com.tz.nsb.http.req.im.AddFriendApplyReq;
import com.tz.nsb.http.req.im.GetAllFriendStateByPhoneReq;
import com.tz.nsb.http.req.im.GetCustomerServiceReq;
import com.tz.nsb.http.req.im.GetOneFriendReq;
import com.tz.nsb.http.req.im.IMAddUserReq;
import com.tz.nsb.http.req.im.IMDelLastFriendReq;
import com.tz.nsb.http.req.im.IMGetFriendListReq;
import com.tz.nsb.http.req.im.IMGetLastFriendListReq;
import com.tz.nsb.http.req.im.IMRegUserReq;
import com.tz.nsb.http.req.im.IMStartTalkReq;
import com.tz.nsb.http.req.im.InviteFriendReq;
import com.tz.nsb.http.req.im.UpdateReadStateByIdReq;
import com.tz.nsb.http.req.msg.QueryMsgByTypeReq;
import com.tz.nsb.http.req.msg.QueryTypeReq;
import com.tz.nsb.http.req.msg.UpdateMsgReadReq;
import com.tz.nsb.http.req.uc.UserBindInfoReq;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/** Handlers of the stand-in server: IM (friends, recent talks, IM token) and messages. See NsbServer. */
class ImApi {
    static void register(NsbServer s) {
        s.onUser(IMAddUserReq.class, r -> {
            int me = r.userId(), other = s.need("users", "userId", r.i("friendid"), "用户不存在").getIntValue("userId");
            if (other == me) throw new NsbServer.Fail("不能添加自己为好友");
            friendship(s, me, other, "3");
            friendship(s, other, me, "3");
            return null;
        });
        // 聊天token: the IM stand-in connects "imtoken-<userId>" as that user
        s.onUser(IMRegUserReq.class, r -> json("token", "imtoken-" + r.userId()));
        s.onUser(GetCustomerServiceReq.class, r -> {
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (JSONObject user : s.where("users", u -> "3".equals(u.getString("userOneType")))) {
                items.add(person(s, user.getIntValue("userId"), user.getIntValue("userId")));
            }
            return json("data", items);
        });
        s.onUser(IMGetFriendListReq.class, r -> json("data", people(s, r, s.where("friends",
                f -> f.getIntValue("userId") == r.userId() && "3".equals(f.getString("state"))))));
        s.onUser(IMGetLastFriendListReq.class, r -> {
            List<JSONObject> rows = s.where("lastFriends", f -> f.getIntValue("userId") == r.userId());
            rows.sort(Comparator.comparing((JSONObject f) -> f.getString("time")).thenComparing(f -> f.getIntValue("id")).reversed());
            return json("data", people(s, r, rows));
        });
        s.onUser(IMDelLastFriendReq.class, r -> {
            s.table("lastFriends").remove(mine(s, r, "lastFriends", "联系人不存在"));
            return null;
        });
        s.onUser(IMStartTalkReq.class, r -> {
            int friendId = s.need("users", "userId", r.i("friendid"), "用户不存在").getIntValue("userId");
            talk(s, r.userId(), friendId);
            talk(s, friendId, r.userId());
            return null;
        });
        s.onUser(GetOneFriendReq.class, r -> {
            JSONObject user = s.need("users", "userId", r.i("friendId"), "用户不存在");
            String state = state(s, r.userId(), user.getIntValue("userId"));
            JSONObject answer = json("nickname", user.getString("nickname"));
            answer.put("logourl", user.getString("headImg"));
            answer.put("state", state);
            answer.put("friend", "3".equals(state));
            return answer;
        });
        s.onUser(GetAllFriendStateByPhoneReq.class, r -> {
            List<JSONObject> states = new ArrayList<JSONObject>();
            for (Object o : r.list("inviteFriendlist")) {
                String phone = ((JSONObject) o).getString("phonenum");
                JSONObject user = s.find("users", "userName", phone);
                JSONObject state = json("phonenum", phone);
                state.put("state1", user == null ? "0" : "1");
                if (user != null) {
                    state.put("userid", user.getIntValue("userId"));
                    state.put("nickname", user.getString("nickname"));
                    state.put("logourl", user.getString("headImg"));
                    state.put("state1_1", state(s, r.userId(), user.getIntValue("userId")));
                }
                states.add(state);
            }
            return json("data", states);
        });
        // 加好友请求: pending until the other side agrees (AddFriendApply), told by a message of type 9
        s.onUser(InviteFriendReq.class, r -> {
            JSONObject friend = s.need("users", "userId", r.i("friendId"), "用户不存在");
            int friendId = friend.getIntValue("userId");
            if (friendId == r.userId()) throw new NsbServer.Fail("不能添加自己为好友");
            if ("3".equals(state(s, r.userId(), friendId))) throw new NsbServer.Fail("对方已经是你的好友");
            friendship(s, r.userId(), friendId, "0");
            JSONObject para = json("friendId", String.valueOf(r.userId()));
            para.put("img", r.user.getString("headImg"));
            message(s, friendId, "9", "好友请求", r.user.getString("nickname") + "请求添加您为好友", "4", para.toJSONString());
            return null;
        });
        s.onUser(AddFriendApplyReq.class, r -> {
            int from = r.i("fromUserid", 0);
            JSONObject asked = ask(s, from, r.userId());
            if (asked == null) throw new NsbServer.Fail("好友请求不存在");
            if ("3".equals(r.s("isAgree"))) {
                asked.put("state", "3");
                friendship(s, r.userId(), from, "3");
            }
            return null;
        });
        s.onUser(UpdateReadStateByIdReq.class, r -> {
            mine(s, r, "messages", "消息不存在").put("isread", "1");
            return null;
        });
        s.onUser(QueryTypeReq.class, r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject type : s.where("msgTypes", t -> true)) {
                List<JSONObject> msgs = messages(s, r.userId(), type.getString("type"));
                if (msgs.isEmpty()) continue;
                JSONObject row = json("id", type.getIntValue("id"));
                row.put("type", type.getString("type"));
                row.put("noread", msgs.stream().filter(m -> !"1".equals(m.getString("seen"))).count());
                row.put("lasttext", msgs.get(0).getString("content"));
                row.put("lastdt", msgs.get(0).getString("createTime"));
                rows.add(row);
            }
            return json("rows", rows);
        });
        s.onUser(QueryMsgByTypeReq.class, r -> json("data",
                NsbServer.page(messages(s, r.userId(), r.s("type")), r.i("page", 1), r.i("rows", 0))));
        // 消息类型置为已读: the type's messages are seen (its unread count goes to 0); each keeps its own isread
        s.onUser(UpdateMsgReadReq.class, r -> {
            JSONObject type = s.need("msgTypes", "id", r.i("id"), "消息类型不存在");
            for (JSONObject m : messages(s, r.userId(), type.getString("type"))) m.put("seen", "1");
            return null;
        });
        // 推送别名与帐户绑定
        s.onUser(UserBindInfoReq.class, r -> {
            String channel = r.need("channel", "渠道"), clientid = r.need("clientid", "别名");
            List<JSONObject> rows = s.where("bindInfos", b -> b.getIntValue("userId") == r.userId() && channel.equals(b.getString("channel")));
            JSONObject row = rows.isEmpty() ? s.insert("bindInfos", json("userId", r.userId())) : rows.get(0);
            row.put("channel", channel);
            row.put("clientid", clientid);
            return null;
        });
    }

    static JSONObject json(String key, Object value) {
        JSONObject answer = new JSONObject();
        answer.put(key, value);
        return answer;
    }

    /** A row of a friend list: the row's id and the friend's name and picture. */
    static JSONObject person(NsbServer s, int id, int friendId) {
        JSONObject user = s.find("users", "userId", friendId);
        JSONObject item = json("id", id);
        item.put("friendid", friendId);
        item.put("nickname", user == null ? "" : user.getString("nickname"));
        item.put("logourl", user == null ? "" : user.getString("headImg"));
        return item;
    }

    static List<JSONObject> people(NsbServer s, NsbServer.Req r, List<JSONObject> rows) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject row : NsbServer.page(rows, r.i("page", 1), r.i("rows", 0))) {
            items.add(person(s, row.getIntValue("id"), row.getIntValue("friendId")));
        }
        return items;
    }

    /** The user's own row of the table by the request's id. */
    static JSONObject mine(NsbServer s, NsbServer.Req r, String table, String missing) throws NsbServer.Fail {
        List<JSONObject> rows = s.where(table, row -> row.getIntValue("id") == r.i("id", 0) && row.getIntValue("userId") == r.userId());
        if (rows.isEmpty()) throw new NsbServer.Fail(missing);
        return rows.get(0);
    }

    static JSONObject ask(NsbServer s, int userId, int friendId) {
        List<JSONObject> rows = s.where("friends", f -> f.getIntValue("userId") == userId && f.getIntValue("friendId") == friendId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** -1: not a friend, 0: asked and waiting, 3: friends. */
    static String state(NsbServer s, int userId, int friendId) {
        JSONObject row = ask(s, userId, friendId);
        return row == null ? "-1" : row.getString("state");
    }

    static void friendship(NsbServer s, int userId, int friendId, String state) {
        JSONObject row = ask(s, userId, friendId);
        if (row == null) row = s.insert("friends", json("userId", userId));
        row.put("friendId", friendId);
        row.put("state", state);
    }

    static void talk(NsbServer s, int userId, int friendId) {
        List<JSONObject> rows = s.where("lastFriends", f -> f.getIntValue("userId") == userId && f.getIntValue("friendId") == friendId);
        JSONObject row = rows.isEmpty() ? s.insert("lastFriends", json("userId", userId)) : rows.get(0);
        row.put("friendId", friendId);
        row.put("time", now());
    }

    /** The user's messages of the type, newest first. */
    static List<JSONObject> messages(NsbServer s, int userId, String type) {
        List<JSONObject> rows = s.where("messages", m -> m.getIntValue("userId") == userId && m.getString("type").equals(type));
        rows.sort(Comparator.comparing((JSONObject m) -> m.getString("createTime")).thenComparing(m -> m.getIntValue("id")).reversed());
        return rows;
    }

    static void message(NsbServer s, int userId, String type, String title, String content, String action, String para) {
        JSONObject m = s.insert("messages", json("userId", userId));
        m.put("type", type);
        m.put("title", title);
        m.put("content", content);
        m.put("createTime", now());
        m.put("isread", "0");
        m.put("msgActionType", action);
        m.put("msgActionPara", para);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
