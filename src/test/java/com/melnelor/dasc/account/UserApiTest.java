/*
 * Exercises the user endpoints over HTTP: adding users with their defaults and checks, the life
 * cycle of hang-up, delete and recover, batch push and sync, and queries with field limits and
 * search. It also covers password changes under history and complexity rules, moving users out of
 * and into realms, the auth-code exemption list, and the endpoints for the current user. Fixtures
 * come from the endpoints or straight from the domain services and realm repository. Some tests
 * set UserConfigSvcImpl fields by reflection and reset them in a finally block to 0, false or "".
 * Those values therefore hold for tests that run later.
 */
package com.melnelor.dasc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnelor.bdf.base.common.helper.EncryptHelper;
import com.melnelor.dasc.ApiTestSupport;
import com.melnelor.dasc.account.api.RealmManagerDmn;
import com.melnelor.dasc.account.api.RoleDmn;
import com.melnelor.dasc.account.api.RoleMemberDmn;
import com.melnelor.dasc.account.api.UserDmn;
import com.melnelor.dasc.account.impl.UserConfigSvcImpl;
import com.melnelor.dasc.account.impl.jpa.RealmEntity;
import com.melnelor.dasc.account.impl.jpa.RealmRepo;
import com.melnelor.dasc.account.impl.jpa.RoleEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.util.ReflectionTestUtils;

public class UserApiTest extends ApiTestSupport {

    /**
     * Every helper-created user gets this password, and the tests compare what is stored against
     * EncryptHelper.encrypt(PWD).
     */
    private static final String PWD = "Pwd123456";

    @Autowired
    UserConfigSvcImpl userConfigSvc;

    @Autowired
    UserDmn userDmn;

    @Autowired
    RoleDmn roleDmn;

    @Autowired
    RoleMemberDmn roleMemberDmn;

    @Autowired
    RealmManagerDmn realmManagerDmn;

    @Autowired
    RealmRepo realmRepo;

    private static JSONObject user(String loginName, String realmGuid) {
        JSONObject user = new JSONObject();
        user.put("loginName", loginName);
        // The userName is derived from the login, so later tests can predict names such as the
        // "name" fields of simpleInfo.
        user.put("userName", "用户" + loginName);
        user.put("loginPwd", PWD);
        user.put("realmGuid", realmGuid);
        return user;
    }

    private JSONObject addRealmUser(String loginName, String realmGuid) throws Exception {
        return (JSONObject) ok(postJson("/users/add", user(loginName, realmGuid)));
    }

    private JSONObject get(String guid) throws Exception {
        return (JSONObject) ok(getJson("/users/get", "guid", guid));
    }

    private JSONObject pwdChange(String userGuid, String oldPwd, String newPwd, String confirmPwd) {
        JSONObject change = new JSONObject();
        change.put("userGuid", userGuid);
        change.put("oldLoginPwd", oldPwd);
        change.put("newLoginPwd", newPwd);
        change.put("confirmLoginPwd", confirmPwd);
        return change;
    }

    private String realm() {
        RealmEntity realm = new RealmEntity();
        realm.setRealmName(unique("领域"));
        // The realm is saved through the repository directly; only its generated guid is needed.
        return realmRepo.save(realm).getGuid();
    }

    private static List<String> values(Object array, String property) {
        List<String> result = new ArrayList<>();
        for (Object item : (JSONArray) array) {
            result.add(((JSONObject) item).getString(property));
        }
        return result;
    }

    /** 分页接口的内容，值为 null 的参数不传 */
    private JSONArray content(String url, Object... params) throws Exception {
        List<Object> given = new ArrayList<>();
        // The params alternate name and value, and a pair whose value is null is skipped. For
        // example, ("state", null, "condition", "x") sends only condition=x and the paging pair.
        // An odd-length array throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) {
                given.addAll(Arrays.asList(params[i], params[i + 1]));
            }
        }
        // Paging is always page 1 of size 50, which is enough for the few rows each test creates.
        given.addAll(Arrays.asList("pageIndex", 1, "pageSize", 50));
        return ((JSONObject) ok(getJson(url, given.toArray()))).getJSONArray("content");
    }

    private Set<String> search(String realm, Integer state, String condition) throws Exception {
        return new HashSet<>(values(content("/users/searchByState", "realmGuid", realm, "state", state, "condition", condition), "guid"));
    }

    private JSONObject send(String method, String url, Object body) throws Exception {
        // Any method other than "PUT" is sent as DELETE; a null body is sent as an empty string
        // with a JSON content type.
        return call((method.equals("PUT") ? put(url) : delete(url)).contentType(MediaType.APPLICATION_JSON).content(body == null ? "" : JSON.toJSONString(body)));
    }

    @Test
    public void maintainsUsers() throws Exception {
        JSONObject prepare = (JSONObject) ok(getJson("/users/prepare"));
        // The counts of types, states and options on the search bar are fixed expectations for the
        // prepare endpoints.
        assertEquals(2, prepare.getJSONArray("types").size());
        assertEquals(3, prepare.getJSONArray("states").size());
        assertTrue(prepare.getJSONArray("levels").contains(JSON.parseObject("{\"value\":\"1\",\"label\":\"普通\"}")));
        assertEquals(3, ((JSONObject) ok(getJson("/users/prepareSearchBar"))).getJSONArray("states").size());

        String orgGuid = addOrg(unique("用户单位"), 1, null).getString("guid");
        String login = unique("maint");
        JSONObject added = addUser(login, orgGuid);
        // Without explicit values, add sets state 1, userType 2 and level "1", and stores the
        // password in its encrypted form.
        assertEquals(Integer.valueOf(1), added.getInteger("state"));
        assertEquals(Integer.valueOf(2), added.getInteger("userType"));
        assertEquals("1", added.getString("level"));
        assertEquals(EncryptHelper.encrypt(PWD), added.getString("loginPwd"));
        String guid = added.getString("guid");
        assertEquals(Arrays.asList(orgGuid), values(((JSONObject) ok(getJson("/users/getDetail", "guid", guid))).get("orgs"), "guid"));

        // 给出的用户类型保留；登录名不分大小写查重；缺少用户名
        JSONObject system = user(unique("sys"), null);
        system.put("userType", 1);
        assertEquals(Integer.valueOf(1), ((JSONObject) ok(postJson("/users/add", system))).getInteger("userType"));
        assertEquals("登录名重复，请修改登录名", fail(postJson("/users/add", user(login.toUpperCase(), null))));
        JSONObject noName = user(unique("noname"), null);
        noName.remove("userName");
        assertEquals("添加用户失败：必填字段[userName]为空", fail(postJson("/users/add", noName)));

        JSONObject modify = new JSONObject();
        modify.put("guid", guid);
        // The loginName sent to modify is ignored, as the later check shows, and the password
        // stays as it was.
        modify.put("loginName", "ignored" + login);
        modify.put("userName", "改名" + login);
        modify.put("userType", 2);
        modify.put("remark", "备注");
        ok(postJson("/users/modify", modify));
        JSONObject modified = get(guid);
        assertEquals("改名" + login, modified.getString("userName"));
        assertEquals("备注", modified.getString("remark"));
        assertEquals(login, modified.getString("loginName"));
        assertEquals(EncryptHelper.encrypt(PWD), modified.getString("loginPwd"));

        List<String> guids = Arrays.asList(guid);
        ok(postJson("/users/hangup", guids));
        // Hang-up sets state 2, delete sets state 3 and recover sets it back to 1.
        assertEquals(Integer.valueOf(2), get(guid).getInteger("state"));
        // Adding a login that belongs to a hung-up user fails with a message pointing to recovery,
        // instead of the plain duplicate message.
        assertEquals("登录名=[" + login + "]的用户处于挂起、离职状态，请执行用户恢复功能。", fail(postJson("/users/add", user(login, null))));
        ok(postJson("/users/delete", guids));
        assertEquals(Integer.valueOf(3), get(guid).getInteger("state"));
        ok(postJson("/users/recover", guids));
        assertEquals(Integer.valueOf(1), get(guid).getInteger("state"));

        userDmn.lockUser(login);
        userDmn.setLoginFailCount(login, 5);
        // The user is locked with a failure count of 5 through UserDmn, and unlock clears both the
        // flag and the count.
        ok(postJson("/users/unlock", null, "userGuid", guid));
        assertFalse(get(guid).getBoolean("isLocked"));
        assertEquals(Integer.valueOf(0), get(guid).getInteger("loginFailCount"));
    }

    @Test
    public void pushesUsers() throws Exception {
        String kept = addUser(unique("pushkept"), null).getString("guid");
        String hung = addUser(unique("pushhung"), null).getString("guid");
        String left = addUser(unique("pushleft"), null).getString("guid");
        String newLogin = unique("pushnew");
        JSONObject fresh = user(newLogin, null);
        fresh.put("state", 1);
        // The round trip through a JSON string gives a separate copy, so editing update does not
        // touch the object get returned.
        JSONObject update = JSON.parseObject(JSON.toJSONString(get(kept)));
        update.put("userName", "推送改名");
        update.put("state", 1);
        JSONObject hangup = new JSONObject();
        hangup.put("guid", hung);
        hangup.put("state", 2);
        JSONObject leave = new JSONObject();
        leave.put("guid", left);
        leave.put("state", 3);
        // One push mixes a new record without a guid, an update with state 1, and bare
        // guid-and-state entries for hang-up (2) and leaving (3); each is checked afterwards.
        ok(postJson("/users/push", Arrays.asList(fresh, update, hangup, leave)));
        assertEquals(Integer.valueOf(1), ((JSONObject) ok(getJson("/u/getByLoginName", "loginName", newLogin))).getInteger("state"));
        assertEquals("推送改名", get(kept).getString("userName"));
        assertEquals(Integer.valueOf(2), get(hung).getInteger("state"));
        assertEquals(Integer.valueOf(3), get(left).getInteger("state"));
    }

    @Test
    public void synchronisesUsers() throws Exception {
        String login = unique("sync");
        Map<String, String> map = new HashMap<>();
        map.put("loginName", login);
        map.put("userName", "同步用户");
        map.put("loginPwd", PWD);
        map.put("userType", "1");
        // 返回的数据是 /users/add 的结果文本
        JSONObject added = (JSONObject) ok(JSON.parseObject((String) ok(postJson("/userSync", map))));
        String guid = added.getString("guid");
        assertEquals(Integer.valueOf(1), added.getInteger("userType"));
        assertEquals(Integer.valueOf(1), added.getInteger("state"));
        assertTrue(values(ok(getJson("/userSync")), "guid").contains(guid));

        map.put("guid", guid);
        map.put("userName", "同步改名");
        // PUT with a guid updates the user in place, while DELETE sets state 3 instead of removing
        // the row.
        ok(send("PUT", "/userSync", map));
        assertEquals("同步改名", get(guid).getString("userName"));
        ok(send("DELETE", "/userSync/" + guid, null));
        assertEquals(Integer.valueOf(3), get(guid).getInteger("state"));
    }

    @Test
    public void queriesUsers() throws Exception {
        String realm = realm();
        String orgGuid = addOrg(unique("查询单位"), 1, null).getString("guid");
        String login = unique("qAlpha");
        JSONObject u = user(login, realm);
        u.put("orgGuid", orgGuid);
        String guid = ((JSONObject) ok(postJson("/users/add", u))).getString("guid");
        String other = addRealmUser(unique("qbeta"), realm).getString("guid");
        String hung = addRealmUser(unique("qalpha"), realm).getString("guid");
        ok(postJson("/users/hangup", Arrays.asList(hung)));

        RoleEntity role = new RoleEntity();
        role.setRealmGuid(realm);
        role.setRoleName(unique("查询角色"));
        role.setRoleType(1);
        role.setSortNo(1);
        String roleGuid = roleDmn.addRole(role).getGuid();
        roleMemberDmn.add(roleGuid, guid, 1);

        assertEquals(login, get(guid).getString("loginName"));
        JSONObject detail = (JSONObject) ok(getJson("/users/getDetail", "guid", guid));
        assertEquals(login, detail.getString("loginName"));
        assertEquals(Arrays.asList(orgGuid), values(detail.get("orgs"), "guid"));
        assertEquals(Arrays.asList(roleGuid), values(detail.get("roles"), "guid"));
        // getDetail leaves out both stored password fields while still returning orgs and roles.
        assertNull(detail.get("loginPwd"));
        assertNull(detail.get("signPwd"));
        // retrieveProoperties takes a comma-separated list, and the result holds exactly those
        // keys.
        JSONObject only = (JSONObject) ok(getJson("/users/getDetail", "guid", guid, "retrieveProoperties", "guid,userName"));
        assertEquals(new HashSet<>(Arrays.asList("guid", "userName")), only.keySet());

        JSONArray list = (JSONArray) ok(getJson("/users/list"));
        assertTrue(values(list, "guid").containsAll(Arrays.asList(guid, other, hung)));
        for (Object item : list) {
            assertNull(((JSONObject) item).get("loginPwd"));
        }
        for (Object item : (JSONArray) ok(getJson("/users/list", "retrieveProoperties", "guid"))) {
            assertEquals(Collections.singleton("guid"), ((JSONObject) item).keySet());
        }

        // 任意大小写匹配，多个条件为“或”，按状态过滤
        assertEquals(Collections.singleton(guid), search(realm, 1, "QALPHA"));
        // Space-separated terms are joined with OR, so qalpha matches the first user and qbeta the
        // other; the hung-up qalpha user is kept out by state 1.
        assertEquals(new HashSet<>(Arrays.asList(guid, other)), search(realm, 1, "qalpha qbeta"));
        assertEquals(new HashSet<>(Arrays.asList(guid, hung)), search(realm, null, "QAlpha"));
        // A state of 2 without a condition returns only the hung-up user of the realm.
        assertEquals(Collections.singleton(hung), search(realm, 2, null));

        JSONObject simple = (JSONObject) ok(getJson("/users/getUserByLoginName", "loginName", login));
        assertEquals(guid, simple.getString("guid"));
        // The lookup by login name does not include loginPwd at all, not even as null.
        assertFalse(simple.containsKey("loginPwd"));
        assertEquals(guid, ((JSONObject) ok(getJson("/u/getByLoginName", "loginName", login))).getString("guid"));
    }

    @Test
    public void changesPasswords() throws Exception {
        String login = unique("pwd");
        String guid = addUser(login, null).getString("guid");
        assertEquals(guid, ((JSONObject) ok(getJson("/users/preparePwd", "userGuid", guid))).getString("userGuid"));

        // The admin endpoint takes no old password but still checks that the new and confirmed
        // passwords match.
        assertEquals("登陆密码两次输入的值不相同", fail(postJson("/users/changePwd", pwdChange(guid, null, "Admin111", "Admin112"))));
        ok(postJson("/users/changePwd", pwdChange(guid, null, "Admin111", "Admin111")));
        assertEquals(EncryptHelper.encrypt("Admin111"), get(guid).getString("loginPwd"));

        // The self-service endpoint checks the old password, and PWD is no longer current after
        // the admin change.
        assertEquals("原登陆密码不正确无法修改密码", fail(postJson("/u/changePwd", pwdChange(null, PWD, "Self2222", "Self2222"), "currentUserLoginName", login)));
        ok(postJson("/u/changePwd", pwdChange(null, "Admin111", "Self2222", "Self2222"), "currentUserLoginName", login));
        assertEquals(EncryptHelper.encrypt("Self2222"), get(guid).getString("loginPwd"));

        ReflectionTestUtils.setField(userConfigSvc, "passwordNotRepeatTime", 2);
        try {
            // 最近两次为 Self2222、Admin111
            assertEquals("密码不能与前2次重复", fail(postJson("/u/changePwd", pwdChange(null, "Self2222", "Admin111", "Admin111"), "currentUserLoginName", login)));
            ok(postJson("/u/changePwd", pwdChange(null, "Self2222", "Self3333", "Self3333"), "currentUserLoginName", login));
            // Admin111 已是前第三次；管理员不受此限制
            ok(postJson("/u/changePwd", pwdChange(null, "Self3333", "Admin111", "Admin111"), "currentUserLoginName", login));
            ok(postJson("/users/changePwd", pwdChange(guid, null, "Admin111", "Admin111")));
        } finally {
            // The limit goes back to 0 in finally, even when an assertion fails, so later tests
            // are not bound by it.
            ReflectionTestUtils.setField(userConfigSvc, "passwordNotRepeatTime", 0);
        }

        ReflectionTestUtils.setField(userConfigSvc, "passwordComplexityCheck", true);
        // The rule needs at least one digit, at least one letter and a length of 8 or more.
        // "abcdefgh" has no digit, "abc1" is too short, "12345678" has no letter, while
        // "Strong999" passes.
        ReflectionTestUtils.setField(userConfigSvc, "passwordComplexityRule", "^(?=.*\\d)(?=.*[A-Za-z]).{8,}$");
        try {
            assertEquals("密码不满足复杂度规则要求", fail(postJson("/u/changePwd", pwdChange(null, "Admin111", "abcdefgh", "abcdefgh"), "currentUserLoginName", login)));
            assertEquals("密码不满足复杂度规则要求", fail(postJson("/users/changePwd", pwdChange(guid, null, "abc1", "abc1"))));
            JSONObject weak = user(unique("weak"), null);
            weak.put("loginPwd", "12345678");
            // The same complexity check also applies when a user is added.
            assertEquals("密码不满足复杂度规则要求", fail(postJson("/users/add", weak)));
            ok(postJson("/u/changePwd", pwdChange(null, "Admin111", "Strong999", "Strong999"), "currentUserLoginName", login));
        } finally {
            ReflectionTestUtils.setField(userConfigSvc, "passwordComplexityCheck", false);
            ReflectionTestUtils.setField(userConfigSvc, "passwordComplexityRule", "");
        }
    }

    @Test
    public void movesUsersBetweenRealms() throws Exception {
        String realm = realm();
        String login = unique("move");
        String guid = addRealmUser(login, realm).getString("guid");
        String org = addOrg(unique("调出单位"), 1, null).getString("guid");
        ok(postJson("/orgUsers/add", Arrays.asList(guid), "orgGuid", org));

        // transferOut clears the realm and drops every org membership, which puts the user in the
        // list of users without a realm.
        ok(postJson("/users/transferOut", null, "userGuid", guid));
        assertNull(get(guid).getString("realmGuid"));
        assertTrue(((JSONObject) ok(getJson("/users/getDetail", "guid", guid))).getJSONArray("orgs").isEmpty());
        assertEquals(Arrays.asList(guid), values(content("/users/listUsersWithoutRealm", "condition", login), "guid"));

        String target = realm();
        String org2 = addOrg(unique("调入单位"), 1, null).getString("guid");
        // transferIn sets the target realm and adds the user to the orgs given in the body.
        ok(postJson("/users/transferIn", Arrays.asList(org2), "userGuid", guid, "realmGuid", target));
        assertEquals(target, get(guid).getString("realmGuid"));
        assertEquals(Arrays.asList(org2), values(((JSONObject) ok(getJson("/users/getDetail", "guid", guid))).get("orgs"), "guid"));
        assertTrue(content("/users/listUsersWithoutRealm", "condition", login).isEmpty());

        // The body has no realmGuid, so the realm of the new user comes from the query parameter,
        // and the state defaults to 1.
        JSONObject realmUser = (JSONObject) ok(postJson("/realmUsers/addUser", user(unique("realmuser"), null), "realmGuid", target));
        assertEquals(target, realmUser.getString("realmGuid"));
        assertEquals(Integer.valueOf(1), realmUser.getInteger("state"));
    }

    @Test
    public void exemptsUsersFromAuthCode() throws Exception {
        String realm = realm();
        String first = addRealmUser(unique("auth"), realm).getString("guid");
        String second = addRealmUser(unique("auth"), realm).getString("guid");
        List<String> both = Arrays.asList(first, second);
        // Before any exemption, both realm users are offered as candidates.
        assertEquals(new HashSet<>(both), new HashSet<>(values(content("/users/prepareWithOutSendingAuthCode", "realmGuid", realm), "guid")));

        ok(postJson("/users/disableAuthCode", Arrays.asList(first)));
        List<String> exempted = values(ok(getJson("/users/getUsersWithoutSendingAuthCode")), "guid");
        assertTrue(exempted.contains(first));
        assertFalse(exempted.contains(second));
        // An exempted user leaves the candidate list and appears in the exemption list; enabling
        // reverses both.
        assertEquals(Arrays.asList(second), values(content("/users/prepareWithOutSendingAuthCode", "realmGuid", realm), "guid"));

        ok(postJson("/users/enableAuthCode", Arrays.asList(first)));
        assertFalse(values(ok(getJson("/users/getUsersWithoutSendingAuthCode")), "guid").contains(first));
        assertEquals(new HashSet<>(both), new HashSet<>(values(content("/users/prepareWithOutSendingAuthCode", "realmGuid", realm), "guid")));
    }

    @Test
    public void servesCurrentUser() throws Exception {
        String login = unique("me");
        String guid = addUser(login, null).getString("guid");
        String agentLogin = unique("agent");
        String agent = addUser(agentLogin, null).getString("guid");
        // currentUserLoginName stands for the logged-in user in these /u endpoints.
        assertEquals(guid, ((JSONObject) ok(getJson("/u/info", "currentUserLoginName", login))).getString("guid"));

        // 有密码历史、过期关闭时没有提醒
        ok(postJson("/users/changePwd", pwdChange(guid, null, "Admin111", "Admin111")));
        // originalUserLoginName fills the agent fields; without it, agentGuid is null.
        JSONObject simple = (JSONObject) ok(getJson("/u/simpleInfo", "currentUserLoginName", login, "originalUserLoginName", agentLogin));
        assertEquals(guid, simple.getString("guid"));
        assertEquals(login, simple.getString("loginname"));
        assertEquals("用户" + login, simple.getString("name"));
        assertEquals(agent, simple.getString("agentGuid"));
        assertEquals(agentLogin, simple.getString("agentLoginname"));
        assertEquals("用户" + agentLogin, simple.getString("agentName"));
        assertNull(simple.get("notification"));
        assertNull(((JSONObject) ok(getJson("/u/simpleInfo", "currentUserLoginName", login))).get("agentGuid"));
        ReflectionTestUtils.setField(userConfigSvc, "passwordExpiredPeriod", 3);
        try {
            // With a period of 3 and a password that was just changed, the notice counts 3 days.
            assertEquals("您的密码将在3天后过期，请及时修改并使用符合安全要求的密码！",
                    ((JSONObject) ok(getJson("/u/simpleInfo", "currentUserLoginName", login))).getString("notification"));
        } finally {
            ReflectionTestUtils.setField(userConfigSvc, "passwordExpiredPeriod", 0);
        }

        JSONObject self = new JSONObject();
        self.put("guid", guid);
        self.put("loginName", agentLogin);
        self.put("userName", "本人改名");
        self.put("userType", 2);
        // The loginName in the body must match the current user; otherwise the change is refused
        // even though the guid is the user's own.
        assertEquals("所修改的用户并不是登录用户本身。", fail(postJson("/u/modify", self, "currentUserLoginName", login)));
        self.put("loginName", login);
        ok(postJson("/u/modify", self, "currentUserLoginName", login));
        assertEquals("本人改名", get(guid).getString("userName"));

        String managed = realm();
        realmManagerDmn.add(managed, guid);
        // Without any public role, the flag makes no difference and only the managed realm is
        // returned.
        assertEquals(Arrays.asList(managed), values(ok(getJson("/u/realms", "currentUserLoginName", login)), "guid"));
        assertEquals(Arrays.asList(managed), values(ok(getJson("/u/realms", "currentUserLoginName", login, "checkPublicRoles", "1")), "guid"));
        RoleEntity role = new RoleEntity();
        role.setRealmGuid(managed);
        role.setRoleName("公共角色管理");
        role.setRoleType(1);
        role.setSortNo(1);
        roleMemberDmn.add(roleDmn.addRole(role).getGuid(), guid, 1);
        assertEquals(Arrays.asList(managed), values(ok(getJson("/u/realms", "currentUserLoginName", login)), "guid"));
        // Once the user holds a role with this name in the managed realm, checkPublicRoles adds a
        // second entry whose guid reads "null"; without the flag the list is unchanged.
        assertEquals(Arrays.asList(managed, "null"), values(ok(getJson("/u/realms", "currentUserLoginName", login, "checkPublicRoles", "1")), "guid"));
    }
}
