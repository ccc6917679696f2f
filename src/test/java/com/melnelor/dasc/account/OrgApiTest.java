/*
 * Drives the organisation endpoints end to end and pins down their rules: tree codes of three
 * digits per level, the state cycle of 1 normal, 2 suspended and 3 revoked, and cascades when
 * suspending, moving or revoking. It also covers upserts by guid through push, sibling reordering,
 * filtered and realm-scoped queries, and a combined tree of orgs and users. Every organisation is
 * created fresh under a unique name, and states are read back through /orgs/get instead of
 * trusting earlier responses. Small helpers build request maps from name and value pairs and
 * reduce returned arrays to guid lists or sets, so ordered and unordered results can be compared
 * directly.
 */
package com.melnelor.dasc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnelor.dasc.ApiTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.Test;

public class OrgApiTest extends ApiTestSupport {

    private JSONObject org(String guid) throws Exception {
        return (JSONObject) ok(getJson("/orgs/get", "guid", guid));
    }

    /**
     * Fetches the org again, so the state reflects cascades done by later calls rather than the
     * stale JSON passed in.
     */
    private int state(JSONObject org) throws Exception {
        return org(org.getString("guid")).getIntValue("state");
    }

    /**
     * Takes the untyped data from ok and expects a JSON array of objects; it keeps their order so
     * sort checks can compare lists.
     */
    private static List<String> guids(Object list) {
        List<String> guids = new ArrayList<String>();
        for (Object item : (JSONArray) list) {
            guids.add(((JSONObject) item).getString("guid"));
        }
        return guids;
    }

    /**
     * Direct children only, without the parent; the tests expect suspended children to be left out
     * here.
     */
    private List<String> children(JSONObject parent) throws Exception {
        return guids(ok(getJson("/orgs/listChildren", "orgGuid", parent.getString("guid"), "childrenLevel", 1, "containSelf", false)));
    }

    /**
     * Pairs alternate key and value, so dto("orgType", 1) gives {orgType:1}; every key must be a
     * String.
     */
    private static JSONObject dto(Object... pairs) {
        JSONObject dto = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            dto.put((String) pairs[i], pairs[i + 1]);
        }
        return dto;
    }

    private static Set<String> set(String... guids) {
        return new HashSet<String>(Arrays.asList(guids));
    }

    @Test
    public void addGivesTreeCodeStateAndShortName() throws Exception {
        JSONObject unit = addOrg(unique("单位"), 1, null);
        String code = unit.getString("treeCode");
        // A top-level org gets a three-digit code, state 1, and its full name as short name when
        // none is given.
        assertEquals(3, code.length());
        assertEquals(1, unit.getIntValue("state"));
        assertEquals(unit.getString("fullName"), unit.getString("shortName"));
        // The next top-level org takes the following number, zero-padded: after 004 comes 005.
        // This holds only if no other top-level org is added in between.
        assertEquals(String.format("%03d", Integer.parseInt(code) + 1), addOrg(unique("单位"), 1, null).getString("treeCode"));

        JSONObject dept = addOrg(unique("部门"), 2, unit.getString("guid"));
        // Children append a three-digit segment to the parent's code, counting from 001 for each
        // parent; a grandchild therefore ends in 001001.
        assertEquals(code + "001", dept.getString("treeCode"));
        assertEquals(unit.getString("guid"), dept.getString("parentGuid"));
        assertEquals(unit.getInteger("id"), dept.getInteger("parentId"));
        assertEquals(code + "002", addOrg(unique("部门"), 2, unit.getString("guid")).getString("treeCode"));
        assertEquals(code + "001001", addOrg(unique("科室"), 3, dept.getString("guid")).getString("treeCode"));

        JSONObject named = (JSONObject) ok(postJson("/orgs/add", dto("fullName", unique("单位"), "shortName", "简称", "orgType", 1)));
        assertEquals("简称", named.getString("shortName"));
        // A department of orgType 2 without a parent is refused.
        assertEquals("不能创建没有父级机构的普通部门。", fail(postJson("/orgs/add", dto("fullName", unique("部门"), "orgType", 2))));
    }

    @Test
    public void modifyMovesCodesOfOrgAndChildren() throws Exception {
        JSONObject unitA = addOrg(unique("单位"), 1, null);
        JSONObject dept = addOrg(unique("部门"), 2, unitA.getString("guid"));
        JSONObject sub = addOrg(unique("科室"), 2, dept.getString("guid"));
        JSONObject hung = addOrg(unique("科室"), 2, dept.getString("guid"));
        JSONObject unitB = addOrg(unique("单位"), 1, null);
        addOrg(unique("部门"), 2, unitB.getString("guid"));

        String newName = unique("改名");
        ok(postJson("/orgs/modify", dto("guid", dept.getString("guid"), "fullName", newName, "shortName", newName,
                "orgType", 2, "state", 1, "parentGuid", unitA.getString("guid"))));
        // A modify that keeps the same parent leaves the tree code unchanged.
        assertEquals(dept.getString("treeCode"), org(dept.getString("guid")).getString("treeCode"));
        // Suspending hung before the move shows that suspended children still move with their
        // parent.
        ok(postJson("/orgs/hangup", Arrays.asList(hung.getString("guid"))));
        ok(postJson("/orgs/modify", dto("guid", dept.getString("guid"), "fullName", newName, "shortName", newName,
                "orgType", 2, "state", 1, "parentGuid", unitB.getString("guid"))));
        JSONObject moved = org(dept.getString("guid"));
        // unitB already has one child, so the moved department takes segment 002 under it.
        String newCode = unitB.getString("treeCode") + "002";
        assertEquals(newCode, moved.getString("treeCode"));
        assertEquals(unitB.getString("guid"), moved.getString("parentGuid"));
        assertEquals(unitB.getInteger("id"), moved.getInteger("parentId"));
        assertEquals(newName, moved.getString("fullName"));
        // Both children are recoded under the new code and keep their own segments, 001 and 002.
        assertEquals(newCode + "001", org(sub.getString("guid")).getString("treeCode"));
        assertEquals(newCode + "002", org(hung.getString("guid")).getString("treeCode"));
        // hung has been recoded but is suspended, so it is missing from the direct-children
        // listing.
        assertEquals(Collections.singletonList(sub.getString("guid")), children(moved));
        assertTrue(children(unitA).isEmpty());

        // A modify that leaves out state is refused rather than clearing the value.
        assertEquals("无法更新的机构，因为没有为它尝试将必要字段[state]的值设置为空。", fail(postJson("/orgs/modify",
                dto("guid", dept.getString("guid"), "fullName", newName, "shortName", newName, "orgType", 2))));
    }

    @Test
    public void prepareLeavesOutOrgAndSubtree() throws Exception {
        JSONObject unit = addOrg(unique("单位"), 1, null);
        JSONObject dept = addOrg(unique("部门"), 2, unit.getString("guid"));
        JSONObject sub = addOrg(unique("科室"), 2, dept.getString("guid"));

        JSONObject all = (JSONObject) ok(getJson("/orgs/prepare"));
        assertEquals(3, all.getJSONArray("states").size());
        assertEquals(3, all.getJSONArray("orgTypes").size());
        assertTrue(guids(all.getJSONArray("orgs")).containsAll(set(unit.getString("guid"), dept.getString("guid"), sub.getString("guid"))));

        // orgId is accepted either as a guid or as the numeric id; both forms leave out the org
        // and its subtree but keep its parent as a choice.
        for (String orgId : Arrays.asList(dept.getString("guid"), dept.getString("id"))) {
            List<String> orgs = guids(((JSONObject) ok(getJson("/orgs/prepare", "orgId", orgId))).getJSONArray("orgs"));
            assertTrue(orgs.contains(unit.getString("guid")));
            assertFalse(orgs.contains(dept.getString("guid")));
            assertFalse(orgs.contains(sub.getString("guid")));
        }
    }

    @Test
    public void hangupAndRecover() throws Exception {
        JSONObject unit = addOrg(unique("单位"), 1, null);
        JSONObject dept = addOrg(unique("部门"), 2, unit.getString("guid"));
        JSONObject sub = addOrg(unique("科室"), 2, dept.getString("guid"));
        JSONObject revoked = addOrg(unique("科室"), 2, dept.getString("guid"));
        ok(postJson("/orgs/delete", Arrays.asList(revoked.getString("guid"))));

        // Suspending the unit cascades state 2 to its non-revoked descendants, while the revoked
        // child stays at 3.
        ok(postJson("/orgs/hangup", Arrays.asList(unit.getString("guid"))));
        assertEquals(2, state(unit));
        assertEquals(2, state(dept));
        assertEquals(2, state(sub));
        assertEquals(3, state(revoked));
        assertEquals("目标机构已经是挂起状态", fail(postJson("/orgs/hangup", Arrays.asList(unit.getString("guid")))));
        assertEquals("撤销的机构不允许被挂起", fail(postJson("/orgs/hangup", Arrays.asList(revoked.getString("guid")))));

        // A child cannot be recovered while its parent is suspended.
        assertEquals("该机构不允许被恢复，它的父级机构处于挂起或撤销状态",
                fail(postJson("/orgs/recover", Arrays.asList(dept.getString("guid")))));
        // Recovery does not cascade: the unit returns to 1, while dept stays at 2 until it is
        // recovered itself.
        ok(postJson("/orgs/recover", Arrays.asList(unit.getString("guid"))));
        assertEquals(1, state(unit));
        assertEquals(2, state(dept));
        ok(postJson("/orgs/recover", Arrays.asList(dept.getString("guid"))));
        assertEquals(1, state(dept));
        assertEquals("已经是正常机构不需要被恢复", fail(postJson("/orgs/recover", Arrays.asList(dept.getString("guid")))));
        assertEquals("撤销的机构不允许被恢复", fail(postJson("/orgs/recover", Arrays.asList(revoked.getString("guid")))));
    }

    @Test
    public void deleteRevokesOnlyEmptyNormalOrgsOrWholeSuspendedTree() throws Exception {
        JSONObject unit = addOrg(unique("单位"), 1, null);
        JSONObject dept = addOrg(unique("部门"), 2, unit.getString("guid"));
        JSONObject empty = addOrg(unique("部门"), 2, unit.getString("guid"));
        addUser(unique("orgdel"), dept.getString("guid"));

        // A normal org that has child orgs or member users cannot be revoked; only the empty
        // department can.
        assertEquals("无法删除机构[org=" + unit.getString("fullName") + "]，因为它拥有子级机构。",
                fail(postJson("/orgs/delete", Arrays.asList(unit.getString("guid")))));
        assertEquals("无法删除机构[org=" + dept.getString("fullName") + "]，因为有人隶属于该机构。",
                fail(postJson("/orgs/delete", Arrays.asList(dept.getString("guid")))));
        ok(postJson("/orgs/delete", Arrays.asList(empty.getString("guid"))));
        assertEquals(3, state(empty));
        assertEquals("当前机构已经是撤销状态", fail(postJson("/orgs/delete", Arrays.asList(empty.getString("guid")))));
        // Revoked orgs disappear from /orgs/list.
        assertFalse(guids(ok(getJson("/orgs/list"))).contains(empty.getString("guid")));

        // Once the whole unit is suspended, deleting it revokes both the unit and dept, even
        // though dept still has a user, and dept then lists no users.
        ok(postJson("/orgs/hangup", Arrays.asList(unit.getString("guid"))));
        ok(postJson("/orgs/delete", Arrays.asList(unit.getString("guid"))));
        assertEquals(3, state(unit));
        assertEquals(3, state(dept));
        assertEquals(0, ((JSONArray) ok(getJson("/orgUsers/listUsers", "orgGuid", dept.getString("guid"), "level", 1))).size());
    }

    @Test
    public void pushAddsUpdatesSuspendsAndRevokes() throws Exception {
        // A fresh random guid makes the first push an insert, placed at top level with a
        // three-digit code.
        String guid = UUID.randomUUID().toString();
        String name = unique("推送单位");
        ok(postJson("/orgs/push", Arrays.asList(dto("guid", guid, "fullName", name, "orgType", 1, "state", 1))));
        JSONObject pushed = org(guid);
        assertEquals(name, pushed.getString("fullName"));
        assertEquals(3, pushed.getString("treeCode").length());

        String newName = unique("推送改名");
        // Pushing the same guid again updates the fields in place and keeps the tree code.
        ok(postJson("/orgs/push", Arrays.asList(dto("guid", guid, "fullName", newName, "shortName", newName, "orgType", 1, "state", 1))));
        assertEquals(newName, org(guid).getString("fullName"));
        assertEquals(pushed.getString("treeCode"), org(guid).getString("treeCode"));

        // A push carrying only guid and state changes the state alone: 2 suspends the org and 3
        // revokes it.
        ok(postJson("/orgs/push", Arrays.asList(dto("guid", guid, "state", 2))));
        assertEquals(2, org(guid).getIntValue("state"));
        ok(postJson("/orgs/push", Arrays.asList(dto("guid", guid, "state", 3))));
        assertEquals(3, org(guid).getIntValue("state"));
    }

    @Test
    public void sortUpAndDownSwapWithNeighbour() throws Exception {
        JSONObject unit = addOrg(unique("单位"), 1, null);
        for (int i = 0; i < 3; i++) {
            addOrg(unique("部门"), 2, unit.getString("guid"));
        }
        // The starting order is [o0, o1, o2], as listed by children.
        List<String> order = children(unit);
        assertEquals(3, order.size());

        // Up swaps o1 with o0, giving [o1, o0, o2]; down then restores the order, and a second
        // down gives [o0, o2, o1].
        ok(postJson("/orgs/changeSortUp", null, "orgGuid", order.get(1)));
        assertEquals(Arrays.asList(order.get(1), order.get(0), order.get(2)), children(unit));
        ok(postJson("/orgs/changeSortDown", null, "orgGuid", order.get(1)));
        assertEquals(order, children(unit));
        ok(postJson("/orgs/changeSortDown", null, "orgGuid", order.get(1)));
        assertEquals(Arrays.asList(order.get(0), order.get(2), order.get(1)), children(unit));
        // Moving the first child up and the last child down both succeed and leave the order
        // unchanged.
        ok(postJson("/orgs/changeSortUp", null, "orgGuid", order.get(0)));
        ok(postJson("/orgs/changeSortDown", null, "orgGuid", order.get(1)));
        assertEquals(Arrays.asList(order.get(0), order.get(2), order.get(1)), children(unit));
    }

    @Test
    public void queries() throws Exception {
        JSONObject unit = addOrg(unique("单位"), 1, null);
        JSONObject dept = addOrg(unique("部门"), 2, unit.getString("guid"));
        JSONObject sub = addOrg(unique("科室"), 2, dept.getString("guid"));
        String unitGuid = unit.getString("guid");

        assertEquals(dept.getString("fullName"), org(dept.getString("guid")).getString("fullName"));
        assertEquals(unitGuid, org(dept.getString("guid")).getString("parentGuid"));

        // retrieveProoperties limits each returned object to the named properties, here only guid.
        JSONArray list = (JSONArray) ok(getJson("/orgs/list", "retrieveProoperties", "guid"));
        assertTrue(guids(list).containsAll(set(unitGuid, dept.getString("guid"), sub.getString("guid"))));
        assertEquals(Collections.singleton("guid"), list.getJSONObject(0).keySet());

        // getRoot returns top-level orgs only.
        List<String> roots = guids(ok(getJson("/orgs/getRoot")));
        assertTrue(roots.contains(unitGuid));
        assertFalse(roots.contains(dept.getString("guid")));

        assertEquals(Arrays.asList(dept.getString("guid")), children(unit));
        // childrenLevel 0 with containSelf true returns the whole subtree including the unit, with
        // each object cut down to guid and fullName.
        JSONArray tree = (JSONArray) ok(getJson("/orgs/listChildren", "orgGuid", unitGuid, "childrenLevel", 0,
                "containSelf", true, "retrieveProoperties", "guid,fullName"));
        assertEquals(set(unitGuid, dept.getString("guid"), sub.getString("guid")), new HashSet<String>(guids(tree)));
        assertEquals(set("guid", "fullName"), tree.getJSONObject(0).keySet());
        // A negative level is refused.
        assertEquals("查询的级别不能为负数。", fail(getJson("/orgs/listChildren", "orgGuid", unitGuid, "childrenLevel", -1, "containSelf", true)));
    }

    @Test
    public void realmOrganisations() throws Exception {
        String realm = unique("realm");
        // realmGuid is passed as a request parameter, while the org itself goes in the body.
        JSONObject unit = (JSONObject) ok(postJson("/realmOrgs/addOrgOfRealm", dto("fullName", unique("域单位"), "orgType", 1), "realmGuid", realm));
        String unitGuid = unit.getString("guid");
        String otherRealm = unique("realm");
        // The department names a second realm, yet its code still extends the unit's, and it is
        // expected under the unit's realm rather than under otherRealm.
        JSONObject dept = (JSONObject) ok(postJson("/realmOrgs/addOrgOfRealm",
                dto("fullName", unique("域部门"), "orgType", 2, "parentGuid", unitGuid), "realmGuid", otherRealm));
        assertEquals(unit.getString("treeCode") + "001", dept.getString("treeCode"));
        assertTrue(((JSONArray) ok(getJson("/realmOrgs/listOrgs", "realmGuid", otherRealm))).isEmpty());
        // Orgs added through plain /orgs/add under the realm unit are expected to stay out of the
        // realm listings below.
        JSONObject subUnit = addOrg(unique("下级单位"), 1, unitGuid);
        JSONObject subDept = addOrg(unique("下级部门"), 2, subUnit.getString("guid"));

        assertEquals(set(unitGuid, dept.getString("guid")), new HashSet<String>(guids(ok(getJson("/realmOrgs/listOrgs", "realmGuid", realm)))));
        // childLevel 1 gives the direct realm child; adding containSelf also returns the parent.
        assertEquals(Arrays.asList(dept.getString("guid")),
                guids(ok(getJson("/realmOrgs/listOrgChildren", "parentGuid", unitGuid, "childLevel", 1))));
        assertEquals(set(unitGuid, dept.getString("guid")), new HashSet<String>(guids(ok(getJson("/realmOrgs/listOrgChildren",
                "parentGuid", unitGuid, "childLevel", 1, "containSelf", true)))));

        JSONObject prepare = (JSONObject) ok(getJson("/realmOrgs/prepareOrg", "realmGuid", realm));
        assertEquals(3, prepare.getJSONArray("orgTypes").size());
        assertEquals(set(unitGuid, dept.getString("guid")), new HashSet<String>(guids(prepare.getJSONArray("orgs"))));
        // Naming dept as orgGuid removes it from the parent choices, leaving only the unit.
        prepare = (JSONObject) ok(getJson("/realmOrgs/prepareOrg", "realmGuid", realm, "orgGuid", dept.getString("guid")));
        assertEquals(Arrays.asList(unitGuid), guids(prepare.getJSONArray("orgs")));
        // With orgType 2 and a parent given, the type choices start with 部门 and defaults carry
        // that parent.
        prepare = (JSONObject) ok(getJson("/realmOrgs/prepareOrg", "realmGuid", realm, "orgType", 2, "parentGuid", unitGuid));
        assertEquals("部门", prepare.getJSONArray("orgTypes").getJSONObject(0).getString("name"));
        assertEquals(unitGuid, prepare.getJSONObject("defaults").getString("parentGuid"));

        // Once subDept is suspended, preparing a new org under it fails.
        ok(postJson("/orgs/hangup", Arrays.asList(subDept.getString("guid"))));
        assertEquals("只有正常机构才允许被新建或修改",
                fail(getJson("/realmOrgs/prepareOrg", "realmGuid", realm, "parentGuid", subDept.getString("guid"))));
    }

    @Test
    public void orgTreeWithUsers() throws Exception {
        JSONObject unit = addOrg(unique("单位"), 1, null);
        JSONObject dept = addOrg(unique("部门"), 2, unit.getString("guid"));
        String loginName = unique("treeuser");
        JSONObject user = addUser(loginName, dept.getString("guid"));

        JSONObject orgNode = null;
        JSONObject userNode = null;
        // The response is one flat list of org and user nodes linked through parentGuid, so the
        // loop picks out the two nodes it needs by guid.
        for (Object item : (JSONArray) ok(getJson("/orgswithusers"))) {
            JSONObject node = (JSONObject) item;
            if (dept.getString("guid").equals(node.getString("guid"))) {
                orgNode = node;
            } else if (user.getString("guid").equals(node.getString("guid"))) {
                userNode = node;
            }
        }
        assertEquals("org", orgNode.getString("treeNodeType"));
        assertEquals(unit.getString("guid"), orgNode.getString("parentGuid"));
        // A user node hangs under its own org and carries its login name in extStr.
        assertEquals("user", userNode.getString("treeNodeType"));
        assertEquals(dept.getString("guid"), userNode.getString("parentGuid"));
        assertEquals(loginName, userNode.getString("extStr"));
    }
}
