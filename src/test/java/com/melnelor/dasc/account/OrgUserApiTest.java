/*
 * Drives the org-membership HTTP endpoints end to end, as a client would. It adds realm users to
 * units and departments, then lists, edits and reorders those members. It grants and removes
 * station roles per member and per org, and queries the users of an org tree and the orgs of a
 * user. Each test builds its own realm and fixtures from unique(...) names. Units, users and
 * memberships are created through endpoints, while roles go straight through RoleDmn. Results are
 * read back through list endpoints, and RoleMemberDmn is used to check the role-member rows
 * underneath.
 */
package com.melnelor.dasc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnelor.dasc.ApiTestSupport;
import com.melnelor.dasc.account.api.RoleDmn;
import com.melnelor.dasc.account.api.RoleMemberDmn;
import com.melnelor.dasc.account.impl.jpa.RoleEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class OrgUserApiTest extends ApiTestSupport {

    /**
     * Used only by addRole, so roles can be created without going through an HTTP endpoint.
     */
    @Autowired
    RoleDmn roleDmn;

    /**
     * Checked after grants and removals to see whether a role-member row still exists beneath the
     * org-level station role links.
     */
    @Autowired
    RoleMemberDmn roleMemberDmn;

    /** 经 /realmOrgs/addOrgOfRealm 在域中添加单位 */
    private JSONObject addUnit(String realmGuid) throws Exception {
        JSONObject org = new JSONObject();
        org.put("fullName", unique("单位"));
        // orgType 1 is used here for a top-level unit; departments in the tests are created with
        // type 2 under a parent guid.
        org.put("orgType", 1);
        return (JSONObject) ok(postJson("/realmOrgs/addOrgOfRealm", org, "realmGuid", realmGuid));
    }

    /** 添加域内用户，返回guid */
    private String addRealmUser(String realmGuid) throws Exception {
        JSONObject user = new JSONObject();
        user.put("loginName", unique("ou"));
        user.put("userName", unique("成员"));
        user.put("loginPwd", "Pwd123456");
        // The realm guid is what makes the user a candidate in addPrepare for units of this realm
        // and not for those of another realm.
        user.put("realmGuid", realmGuid);
        return ((JSONObject) ok(postJson("/users/add", user))).getString("guid");
    }

    /** 经 RoleDmn.addRole 添加岗位角色（roleType 2），返回guid */
    private String addRole(String realmGuid, int roleType) {
        RoleEntity role = new RoleEntity();
        role.setRealmGuid(realmGuid);
        role.setRoleName(unique("岗位角色"));
        role.setRoleType(roleType);
        role.setSortNo(1);
        // Callers pass 2 for station roles; the tests also add type-1 roles and roles of another
        // realm so that the prepare endpoints can be shown to leave them out.
        return roleDmn.addRole(role).getGuid();
    }

    private void addMembers(String orgGuid, String... userGuids) throws Exception {
        // The body is the plain list of user guids, and the target org goes as the orgGuid query
        // parameter, so one call can add several users.
        ok(postJson("/orgUsers/add", Arrays.asList(userGuids), "orgGuid", orgGuid));
    }

    private JSONArray members(String orgGuid) throws Exception {
        Object data = ok(getJson("/orgUsers/list", "orgGuid", orgGuid));
        // A null payload is turned into an empty array so that callers can call size() and
        // values() on an org with no members.
        return data == null ? new JSONArray() : (JSONArray) data;
    }

    /** 数组中各元素的某个属性 */
    private static List<String> values(Object array, String property) {
        List<String> result = new ArrayList<>();
        // Each element is cast to JSONObject, so a non-array argument or non-object element throws
        // ClassCastException instead of returning an empty list.
        for (Object item : (JSONArray) array) {
            result.add(((JSONObject) item).getString(property));
        }
        return result;
    }

    private List<String> pageGuids(JSONObject page) {
        // Paged endpoints carry their rows under "content"; only the row guids are compared.
        return values(page.getJSONArray("content"), "guid");
    }

    private List<String> stationRoles(String orgGuid, String userGuid) throws Exception {
        // Returns the guids of station roles the user holds in this one org; roles held through
        // another org of the same user are not included.
        return values(ok(getJson("/orgUsers/listRolesByOrgUser", "orgGuid", orgGuid, "userGuid", userGuid)), "guid");
    }

    private static <T> HashSet<T> set(T... items) {
        // Sets are used where the endpoint's order is not part of what is asserted.
        return new HashSet<>(Arrays.asList(items));
    }

    @Test
    public void listsMembersWithUserNames() throws Exception {
        String realm = unique("realm");
        String orgGuid = addUnit(realm).getString("guid");
        String first = addRealmUser(realm);
        String second = addRealmUser(realm);
        addMembers(orgGuid, first, second);

        JSONArray rows = members(orgGuid);
        // The list is asserted in insertion order, so first comes before second when both are
        // added in one call.
        assertEquals(Arrays.asList(first, second), values(rows, "userGuid"));
        JSONObject row = rows.getJSONObject(0);
        assertTrue(row.getString("userName").startsWith("成员"));
        assertTrue(row.getString("userLoginName").startsWith("ou"));
        assertEquals(orgGuid, row.getString("orgGuid"));

        // The unfiltered list spans all orgs, so it is only checked to contain this org's rows.
        assertTrue(values(ok(getJson("/orgUsers/list")), "guid").containsAll(values(rows, "guid")));
        JSONObject one = (JSONObject) ok(getJson("/orgUsers/get", "guid", row.getString("guid")));
        assertEquals(row.getString("userLoginName"), one.getString("userLoginName"));
        // An unknown guid gives a null payload instead of a failed response.
        assertNull(ok(getJson("/orgUsers/get", "guid", "nothing")));
    }

    @Test
    public void addsRealmUsersOnceOnly() throws Exception {
        String realm = unique("realm");
        JSONObject unit = addUnit(realm);
        String unitGuid = unit.getString("guid");
        String deptGuid = addOrg(unique("部门"), 2, unitGuid).getString("guid");
        String first = addRealmUser(realm);
        String second = addRealmUser(realm);
        // This user lives in another realm and must not appear among the unit's candidates below.
        addRealmUser(unique("otherRealm"));

        JSONObject page = (JSONObject) ok(getJson("/orgUsers/addPrepare", "orgGuid", unitGuid, "pageIndex", 1, "pageSize", 10));
        assertEquals(set(first, second), new HashSet<>(pageGuids(page)));
        // The candidate rows do not carry the stored password.
        assertNull(page.getJSONArray("content").getJSONObject(0).get("loginPwd"));

        addMembers(unitGuid, first);
        page = (JSONObject) ok(getJson("/orgUsers/addPrepare", "orgGuid", unitGuid, "pageIndex", 1, "pageSize", 10));
        // Once first is a member of the unit, addPrepare offers only second.
        assertEquals(Arrays.asList(second), pageGuids(page));
        page = (JSONObject) ok(getJson("/orgUsers/addPrepare", "orgGuid", unitGuid, "pageIndex", 1, "pageSize", 10,
                "searchContent", "成员"));
        assertEquals(Arrays.asList(second), pageGuids(page));
        // 部门按所在单位的域准备用户
        page = (JSONObject) ok(getJson("/orgUsers/addPrepare", "orgGuid", deptGuid, "pageIndex", 1, "pageSize", 10));
        // Being a member of the unit does not remove first from the department's candidates; the
        // exclusion is per org.
        assertEquals(set(first, second), new HashSet<>(pageGuids(page)));

        // The member's userName is read back so the expected duplicate message can be built from
        // it and the unit's fullName.
        String userName = ((JSONObject) ok(getJson("/orgUsers/get", "guid", members(unitGuid).getJSONObject(0).getString("guid"))))
                .getString("userName");
        assertEquals("用户【" + userName + "】已经存在于机构【" + unit.getString("fullName") + "】中，不能重复添加！",
                fail(postJson("/orgUsers/add", Arrays.asList(second, first), "orgGuid", unitGuid)));
        assertEquals(1, members(unitGuid).size());
    }

    @Test
    public void editsAndReordersMembersWithinTheirOrg() throws Exception {
        String realm = unique("realm");
        String unitGuid = addUnit(realm).getString("guid");
        String deptGuid = addOrg(unique("部门"), 2, unitGuid).getString("guid");
        String a = addRealmUser(realm);
        String b = addRealmUser(realm);
        String c = addRealmUser(realm);
        addMembers(unitGuid, a, b, c);
        addMembers(deptGuid, a);

        JSONObject changes = new JSONObject();
        changes.put("guid", members(unitGuid).getJSONObject(1).getString("guid"));
        changes.put("isManager", true);
        changes.put("sortNo", 5);
        // orgGuid is sent as a change, but the response still reports the unit, so modify does not
        // move a member to another org.
        changes.put("orgGuid", deptGuid);
        JSONObject modified = (JSONObject) ok(postJson("/orgUsers/modify", changes));
        assertTrue(modified.getBooleanValue("isManager"));
        assertEquals(unitGuid, modified.getString("orgGuid"));
        // After the second row (b) gets sortNo 5, the asserted order is b, a, c.
        assertEquals(Arrays.asList(b, a, c), values(members(unitGuid), "userGuid"));

        JSONObject prepare = (JSONObject) ok(getJson("/orgUsers/modifyPrepare", "realmGuid", realm));
        // modifyPrepare lists the realm's orgs at every depth, both the unit and its department.
        assertEquals(set(unitGuid, deptGuid), new HashSet<>(values(prepare.getJSONArray("orgs"), "guid")));

        // Moving the third row (c) up swaps it with a: b, a, c becomes b, c, a, and the sortNo
        // values come back renumbered 1, 2, 3.
        ok(postJson("/orgUsers/up", null, "guid", members(unitGuid).getJSONObject(2).getString("guid")));
        JSONArray rows = members(unitGuid);
        assertEquals(Arrays.asList(b, c, a), values(rows, "userGuid"));
        assertEquals(Arrays.asList("1", "2", "3"), values(rows, "sortNo"));
        // Moving the first row (b) down swaps it with c, giving c, b, a.
        ok(postJson("/orgUsers/down", null, "guid", rows.getJSONObject(0).getString("guid")));
        assertEquals(Arrays.asList(c, b, a), values(members(unitGuid), "userGuid"));
        // Reordering inside the unit leaves the department's row for a at sortNo 9999.
        assertEquals("9999", members(deptGuid).getJSONObject(0).getString("sortNo"));
    }

    @Test
    public void deletesMembersWithTheirStationRoles() throws Exception {
        String realm = unique("realm");
        String unitGuid = addUnit(realm).getString("guid");
        String user = addRealmUser(realm);
        String keep = addRealmUser(realm);
        String role = addRole(realm, 2);
        addMembers(unitGuid, user, keep);
        // The role grant is made before the deletion so there is a station role that the deletion
        // must clean up.
        ok(postJson("/orgUsers/addStationRole", Arrays.asList(role), "orgGuid", unitGuid, "userGuid", user));

        // Row 0 is user, the first added, so keep is the member that remains.
        ok(postJson("/orgUsers/delete", Arrays.asList(members(unitGuid).getJSONObject(0).getString("guid"))));
        assertEquals(Arrays.asList(keep), values(members(unitGuid), "userGuid"));
        assertTrue(stationRoles(unitGuid, user).isEmpty());
        // Deleting the membership removes the user's station roles in that org, and also the
        // role-member row beneath them.
        assertFalse(roleMemberDmn.existsByRoleGuidAndMemberGuid(role, user));
    }

    @Test
    public void givesAndTakesStationRolesOfMember() throws Exception {
        String realm = unique("realm");
        String unitGuid = addUnit(realm).getString("guid");
        String deptGuid = addOrg(unique("部门"), 2, unitGuid).getString("guid");
        String user = addRealmUser(realm);
        addMembers(unitGuid, user);
        addMembers(deptGuid, user);
        String first = addRole(realm, 2);
        String second = addRole(realm, 2);
        addRole(realm, 1);
        addRole(unique("otherRealm"), 2);

        // The same query parameters are reused for both prepare calls so the second call can be
        // compared with the first.
        Object[] prepare = { "pageIndex", 1, "pageSize", 20, "realmGuid", realm, "orgGuid", unitGuid, "userGuid", user };
        // Only type-2 roles of this realm are offered; the type-1 role and the role of the other
        // realm are left out.
        assertEquals(set(first, second), new HashSet<>(pageGuids((JSONObject) ok(getJson("/orgUsers/prepareStationRole", prepare)))));

        ok(postJson("/orgUsers/addStationRole", Arrays.asList(first), "orgGuid", unitGuid, "userGuid", user));
        // Granting the same role twice leaves a single entry, as the next assertion checks.
        ok(postJson("/orgUsers/addStationRole", Arrays.asList(first), "orgGuid", unitGuid, "userGuid", user));
        assertEquals(Arrays.asList(first), stationRoles(unitGuid, user));
        // A role the member already holds in this org is no longer offered by prepare.
        assertEquals(Arrays.asList(second), pageGuids((JSONObject) ok(getJson("/orgUsers/prepareStationRole", prepare))));
        assertTrue(roleMemberDmn.existsByRoleGuidAndMemberGuid(first, user));
        // Granting a role to a member also lists it among the org's station roles.
        assertEquals(Arrays.asList(first), values(ok(getJson("/orgs/listStationRoles", "orgGuid", unitGuid)), "guid"));

        ok(postJson("/orgUsers/addStationRole", Arrays.asList(first), "orgGuid", deptGuid, "userGuid", user));
        // The role is held in both the unit and the department, so removing it from the unit keeps
        // the role-member row alive; only the last removal, in the department, drops it.
        ok(postJson("/orgUsers/deleteStationRole", Arrays.asList(first), "orgGuid", unitGuid, "userGuid", user));
        assertTrue(stationRoles(unitGuid, user).isEmpty());
        assertEquals(Arrays.asList(first), stationRoles(deptGuid, user));
        assertTrue(roleMemberDmn.existsByRoleGuidAndMemberGuid(first, user));
        ok(postJson("/orgUsers/deleteStationRole", Arrays.asList(first), "orgGuid", deptGuid, "userGuid", user));
        assertFalse(roleMemberDmn.existsByRoleGuidAndMemberGuid(first, user));
    }

    @Test
    public void findsUsersOfOrgTreeAndOrgsOfUser() throws Exception {
        String realm = unique("realm");
        JSONObject unit = addUnit(realm);
        String unitGuid = unit.getString("guid");
        JSONObject dept = addOrg(unique("部门"), 2, unitGuid);
        JSONObject team = addOrg(unique("科室"), 2, dept.getString("guid"));
        String a = addRealmUser(realm);
        String b = addRealmUser(realm);
        String c = addRealmUser(realm);
        addMembers(unitGuid, a);
        addMembers(dept.getString("guid"), b);
        addMembers(team.getString("guid"), c, a);

        // Level 1 returns only the direct members of the org, while level 0 also takes in members
        // of descendant orgs, so a, b and c all appear.
        Object users = ok(getJson("/orgUsers/listUsers", "orgGuid", unitGuid, "level", 1));
        assertEquals(Arrays.asList(a), values(users, "guid"));
        assertNull(((JSONArray) users).getJSONObject(0).get("loginPwd"));
        assertEquals(set(a, b, c), new HashSet<>(values(ok(getJson("/orgUsers/listUsers", "orgGuid", unitGuid, "level", 0)), "guid")));
        assertEquals(set(b, c, a), new HashSet<>(values(ok(getJson("/orgUsers/listUsers", "orgGuid", dept.getString("guid"), "level", 0)), "guid")));
        // retrieveProoperties limits each returned object to the listed keys, here only guid.
        assertEquals(Arrays.asList("guid"), new ArrayList<>(((JSONArray) ok(getJson("/orgUsers/listUsers", "orgGuid", unitGuid,
                "level", 1, "retrieveProoperties", "guid"))).getJSONObject(0).keySet()));

        JSONArray orgs = (JSONArray) ok(getJson("/orgUsers/listOrgs", "userGuid", c));
        assertEquals(1, orgs.size());
        assertEquals(team.getString("guid"), orgs.getJSONObject(0).getString("guid"));
        // The org's shortName is returned as the path of shortNames from the unit down to the
        // team, joined by "/".
        assertEquals(unit.getString("shortName") + "/" + dept.getString("shortName") + "/" + team.getString("shortName"),
                orgs.getJSONObject(0).getString("shortName"));
        // A user in two orgs gets one entry per org.
        assertEquals(set(unitGuid, team.getString("guid")), new HashSet<>(values(ok(getJson("/orgUsers/listOrgs", "userGuid", a)), "guid")));
        // A user with no org gives a null payload, not an empty array.
        assertNull(ok(getJson("/orgUsers/listOrgs", "userGuid", addRealmUser(realm))));

        // The unit is resolved from a team two levels down.
        assertEquals(unitGuid, ((JSONObject) ok(getJson("/orgs/unit/" + c))).getString("guid"));
        // 岗位在顶级单位的用户，其单位即该单位
        String d = addRealmUser(realm);
        addMembers(unitGuid, d);
        assertEquals(unitGuid, ((JSONObject) ok(getJson("/orgs/unit/" + d))).getString("guid"));
    }

    @Test
    public void managesStationRolesOfOrg() throws Exception {
        String realm = unique("realm");
        String unitGuid = addUnit(realm).getString("guid");
        String deptGuid = addOrg(unique("部门"), 2, unitGuid).getString("guid");
        String r1 = addRole(realm, 2);
        String r2 = addRole(realm, 2);
        String r3 = addRole(realm, 2);
        addRole(realm, 1);
        addRole(unique("otherRealm"), 2);

        // prepareRoles for the department offers every type-2 role of its realm; the realm is not
        // passed and comes from the org.
        JSONObject page = (JSONObject) ok(getJson("/orgs/prepareRoles", "pageIndex", 1, "pageSize", 20, "orgGuid", deptGuid));
        assertEquals(set(r1, r2, r3), new HashSet<>(pageGuids(page)));
        // The name of r2 is looked up through its index among the page guids, since the page order
        // is not asserted.
        String r2Name = page.getJSONArray("content").getJSONObject(pageGuids(page).indexOf(r2)).getString("roleName");
        page = (JSONObject) ok(getJson("/orgs/prepareRoles", "pageIndex", 1, "pageSize", 20, "orgGuid", unitGuid, "searchContent", r2Name));
        assertEquals(Arrays.asList(r2), pageGuids(page));

        assertEquals("岗位角色的Guid为空，无法设置机构岗位角色关联",
                fail(postJson("/orgs/addStationRoles", Collections.emptyList(), "orgGuid", unitGuid)));
        ok(postJson("/orgs/addStationRoles", Arrays.asList(r1, r2, r3), "orgGuid", unitGuid));
        assertEquals(Arrays.asList(r1, r2, r3), values(ok(getJson("/orgs/listStationRoles", "orgGuid", unitGuid)), "guid"));
        // After all three roles are linked, none are left to prepare for the unit.
        assertTrue(pageGuids((JSONObject) ok(getJson("/orgs/prepareRoles", "pageIndex", 1, "pageSize", 20, "orgGuid", unitGuid))).isEmpty());

        // Moving r3 up swaps it with r2: r1, r2, r3 becomes r1, r3, r2.
        ok(postJson("/orgs/changeStationRoleSortUp", null, "orgGuid", unitGuid, "roleGuid", r3));
        assertEquals(Arrays.asList(r1, r3, r2), values(ok(getJson("/orgs/listStationRoles", "orgGuid", unitGuid)), "guid"));
        // Moving r1 down swaps it with r3, giving r3, r1, r2.
        ok(postJson("/orgs/chanegOrgRoleSortNoDown", null, "orgGuid", unitGuid, "roleGuid", r1));
        assertEquals(Arrays.asList(r3, r1, r2), values(ok(getJson("/orgs/listStationRoles", "orgGuid", unitGuid)), "guid"));

        String user = addRealmUser(realm);
        addMembers(unitGuid, user);
        ok(postJson("/orgUsers/addStationRole", Arrays.asList(r1), "orgGuid", unitGuid, "userGuid", user));
        // Removing a role from the org also takes it away from the member who held it there.
        ok(postJson("/orgs/deleteStationRoles", Arrays.asList(r1), "orgGuid", unitGuid));
        assertEquals(Arrays.asList(r3, r2), values(ok(getJson("/orgs/listStationRoles", "orgGuid", unitGuid)), "guid"));
        assertTrue(stationRoles(unitGuid, user).isEmpty());
    }
}
