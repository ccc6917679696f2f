/*
 * Exercises agent relations, where a client user lets agent users act for it. They are reached
 * through the self-service /u endpoints keyed by currentUserLoginName and through the
 * administrative /users endpoints keyed by clientGuid. Each test creates its own users under a
 * unique prefix, and passing that prefix as searchContent narrows candidate lists to those users.
 * Two switches on the autowired UserConfigSvcImpl are flipped by reflection and put back in
 * finally, since the Spring context and its beans are shared with other tests.
 */
package com.melnelor.dasc.account;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnelor.dasc.ApiTestSupport;
import com.melnelor.dasc.account.impl.UserConfigSvcImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

public class AgentApiTest extends ApiTestSupport {

    @Autowired
    UserConfigSvcImpl userConfigSvc;

    @Test
    public void myAgents() throws Exception {
        // The prefix, such as agm3_, is reused as searchContent below so that candidate searches
        // only see this test's users.
        String p = unique("agm") + "_";
        String me = p + "me";
        JSONObject meUser = addUser(me, null);
        String b = guid(p + "b"), c = guid(p + "c"), d = guid(p + "d");
        // The body is the list of agent guids and me is the client; the validity range is given as
        // yyyy-MM-dd strings.
        ok(postJson("/u/addAgent", asList(b, c), "currentUserLoginName", me, "beginTime", "2020-01-01", "endTime", "2099-12-31"));
        JSONArray agents = (JSONArray) ok(getJson("/u/listAgents", "currentUserLoginName", me));
        assertEquals(2, agents.size());
        JSONObject first = byAgent(agents, b);
        assertEquals("用户" + p + "b", first.getString("agentName"));
        assertEquals(me, first.getString("clientLoginName"));
        assertEquals(meUser.getString("guid"), first.getString("clientGuid"));
        assertEquals("2020-01-01", first.getString("beginTime"));
        assertEquals("2099-12-31", first.getString("endTime"));

        // 已有的代理人再添加只改时间
        ok(postJson("/u/addAgent", asList(b), "currentUserLoginName", me, "beginTime", "2021-02-03"));
        agents = (JSONArray) ok(getJson("/u/listAgents", "currentUserLoginName", me));
        assertEquals(2, agents.size());
        assertEquals("2021-02-03", byAgent(agents, b).getString("beginTime"));
        assertEquals(null, byAgent(agents, b).get("endTime"));

        // The prefix search leaves out me itself and its current agents b and c, so only d
        // remains.
        assertEquals(asList(d), prepared(getJson("/u/prepareAgents", "currentUserLoginName", me, "pageIndex", 1, "pageSize", 10, "searchContent", p)));
        // With agentEnableOpen off, prepareAgents fails with its message instead of returning a
        // page.
        ReflectionTestUtils.setField(userConfigSvc, "agentEnableOpen", false);
        try {
            assertEquals("代理功能已禁用，不允许设置代理人", fail(getJson("/u/prepareAgents", "currentUserLoginName", me, "pageIndex", 1, "pageSize", 10)));
        } finally {
            ReflectionTestUtils.setField(userConfigSvc, "agentEnableOpen", true);
        }

        ok(postJson("/u/deleteAgents", asList(b), "currentUserLoginName", me));
        agents = (JSONArray) ok(getJson("/u/listAgents", "currentUserLoginName", me));
        assertEquals(1, agents.size());
        assertEquals(c, agents.getJSONObject(0).getString("agentGuid"));
        // Once b is deleted it becomes a candidate again and is listed before d.
        assertEquals(asList(b, d), prepared(getJson("/u/prepareAgents", "currentUserLoginName", me, "pageIndex", 1, "pageSize", 10, "searchContent", p)));
    }

    @Test
    public void myClientsLeaveOutExpired() throws Exception {
        String p = unique("agc") + "_";
        String me = p + "me";
        String myGuid = guid(me);
        String a = guid(p + "a");
        // x and y are created only for their login names; their guids are not needed.
        guid(p + "x");
        guid(p + "y");
        ok(postJson("/u/addAgent", asList(myGuid), "currentUserLoginName", p + "a", "beginTime", "2020-01-01", "endTime", "2099-01-01"));
        ok(postJson("/u/addAgent", asList(myGuid), "currentUserLoginName", p + "x", "beginTime", "2000-01-01", "endTime", "2000-02-01"));
        ok(postJson("/u/addAgent", asList(myGuid), "currentUserLoginName", p + "y", "beginTime", "2098-01-01"));
        JSONArray clients = (JSONArray) ok(getJson("/u/listClients", "currentUserLoginName", me));
        assertEquals(1, clients.size());
        assertEquals(a, clients.getJSONObject(0).getString("clientGuid"));
        assertEquals("用户" + p + "a", clients.getJSONObject(0).getString("clientName"));
        assertEquals("2099-01-01", clients.getJSONObject(0).getString("endTime"));
    }

    @Test
    public void administration() throws Exception {
        String p = unique("aga") + "_";
        String client = guid(p + "c"), a = guid(p + "a"), b = guid(p + "b");
        // Administrative form: the client is named by guid, and only endTime is sent.
        ok(postJson("/users/addUserAgents", asList(a, b), "clientGuid", client, "endTime", "2099-12-31"));
        JSONArray agents = (JSONArray) ok(getJson("/users/listUserAgents", "clientGuid", client));
        assertEquals(2, agents.size());
        assertEquals("2099-12-31", byAgent(agents, a).getString("endTime"));
        assertEquals(p + "a", byAgent(agents, a).getString("agentLoginName"));
        // a and b are already agents and the client itself is excluded, so the prefix search finds
        // no candidates.
        assertEquals(new ArrayList<String>(),
                prepared(getJson("/users/prepareUserAgent", "clientGuid", client, "pageIndex", 1, "pageSize", 10, "searchContent", p)));

        // Deletion takes the relation's own guid, not the agent's user guid.
        ok(postJson("/users/deleteUserAgents", asList(byAgent(agents, a).getString("guid"))));
        agents = (JSONArray) ok(getJson("/users/listUserAgents", "clientGuid", client));
        assertEquals(1, agents.size());
        assertEquals(b, agents.getJSONObject(0).getString("agentGuid"));
        assertEquals(asList(a), prepared(getJson("/users/prepareUserAgent", "clientGuid", client, "pageIndex", 1, "pageSize", 10, "searchContent", p)));
        // 不存在的代理人
        assertTrue(fail(postJson("/users/addUserAgents", asList("no-such-guid"), "clientGuid", client)).length() > 0);
    }

    @Test
    public void leavingAgentLosesRelationsWhileConfigured() throws Exception {
        String p = unique("agl") + "_";
        String client = guid(p + "c"), agent = guid(p + "a"), other = guid(p + "o");
        ok(postJson("/users/addUserAgents", asList(agent), "clientGuid", client));
        ok(postJson("/users/addUserAgents", asList(other), "clientGuid", agent));
        // With dimissionDeleteRelation off, deleting the agent user leaves intact the relation in
        // which that user acts for client.
        ReflectionTestUtils.setField(userConfigSvc, "dimissionDeleteRelation", false);
        try {
            ok(postJson("/users/delete", asList(agent)));
        } finally {
            ReflectionTestUtils.setField(userConfigSvc, "dimissionDeleteRelation", true);
        }
        assertEquals(1, ((JSONArray) ok(getJson("/users/listUserAgents", "clientGuid", client))).size());

        // Deleting the same user again still succeeds, and with the switch back on, the relation
        // in which it is the agent is dropped.
        ok(postJson("/users/delete", asList(agent)));
        assertEquals(0, ((JSONArray) ok(getJson("/users/listUserAgents", "clientGuid", client))).size());
        // 他自己作为委托人的关系不动
        assertEquals(1, ((JSONArray) ok(getJson("/users/listUserAgents", "clientGuid", agent))).size());
    }

    private String guid(String loginName) throws Exception {
        return addUser(loginName, null).getString("guid");
    }

    /**
     * Linear search by agentGuid; an agent that is not found throws AssertionError listing the
     * whole array, which fails the test.
     */
    private static JSONObject byAgent(JSONArray agents, String agentGuid) {
        for (int i = 0; i < agents.size(); i++) {
            if (agentGuid.equals(agents.getJSONObject(i).getString("agentGuid"))) {
                return agents.getJSONObject(i);
            }
        }
        throw new AssertionError("no agent " + agentGuid + " in " + agents);
    }

    /** 可选代理人分页中的用户 guid */
    private static List<String> prepared(JSONObject result) {
        // Reads the content array of the returned page and keeps its order, so tests can compare
        // exact sequences.
        JSONArray content = ((JSONObject) ok(result)).getJSONArray("content");
        List<String> guids = new ArrayList<>();
        for (int i = 0; i < content.size(); i++) {
            guids.add(content.getJSONObject(i).getString("guid"));
        }
        return guids;
    }
}
