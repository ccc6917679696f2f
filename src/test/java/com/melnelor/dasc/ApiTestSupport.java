/*
 * Base for API tests that start the whole Spring Boot application with MockMvc on an in-memory H2
 * database, whose schema Hibernate creates at startup. getJson and postJson both go through call,
 * which adds request parameters and parses the body. ok and fail then check the success flag and
 * unwrap data or message. Spring reuses the cached context, and DB_CLOSE_DELAY=-1 keeps the
 * database open for the life of the JVM, so rows stay visible across tests and names come from
 * unique.
 */
package com.melnelor.dasc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 通过 MockMvc 调用接口的测试基类：整个程序在内存 H2 上启动，各测试用不重复的名称建自己的数据。
 */
@RunWith(SpringRunner.class)
@SpringBootTest
@AutoConfigureMockMvc
@TestPropertySource(properties = { "spring.datasource.url=jdbc:h2:mem:dasc;DB_CLOSE_DELAY=-1",
        "spring.jpa.hibernate.ddl-auto=create" })
public abstract class ApiTestSupport {

    // Shared by all subclasses and threads; incrementAndGet runs before the value is used, so the
    // first unique("u") gives u1 and the next gives u2.
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    @Autowired
    protected MockMvc mvc;

    /** 不重复的名称 */
    protected static String unique(String prefix) {
        return prefix + SEQUENCE.incrementAndGet();
    }

    /** GET，params 为参数名、参数值交替 */
    protected JSONObject getJson(String url, Object... params) throws Exception {
        return call(get(url), params);
    }

    /** POST，body 为 null 时不带请求体，为字符串时原样发送，否则转为 JSON */
    protected JSONObject postJson(String url, Object body, Object... params) throws Exception {
        MockHttpServletRequestBuilder request = post(url);
        if (body != null) {
            // With a null body no content type is set at all; a map or list is written by
            // fastjson, while a String is sent as is so a test can post raw JSON.
            request.contentType(MediaType.APPLICATION_JSON).content(body instanceof String ? (String) body : JSON.toJSONString(body));
        }
        return call(request, params);
    }

    protected JSONObject call(MockHttpServletRequestBuilder request, Object... params) throws Exception {
        // params alternate name and value, so their count must be even; ("a", 1, "b", 2) adds a=1
        // and b=2, each value turned into text by String.valueOf.
        for (int i = 0; i < params.length; i += 2) {
            request.param(String.valueOf(params[i]), String.valueOf(params[i + 1]));
        }
        // The response body must be a JSON object, the envelope with success, message and data
        // that ok and fail read.
        return JSON.parseObject(mvc.perform(request).andReturn().getResponse().getContentAsString());
    }

    /** 断言成功，返回数据 */
    protected static Object ok(JSONObject result) {
        // The server's message becomes the assertion text, so a failed call shows why it failed.
        assertTrue(result.getString("message"), result.getBooleanValue("success"));
        return result.get("data");
    }

    /** 断言失败，返回提示信息 */
    protected static String fail(JSONObject result) {
        assertFalse(result.toJSONString(), result.getBooleanValue("success"));
        return result.getString("message");
    }

    /** 经 /orgs/add 添加机构，返回它的数据 */
    protected JSONObject addOrg(String fullName, int orgType, String parentGuid) throws Exception {
        JSONObject org = new JSONObject();
        org.put("fullName", fullName);
        org.put("orgType", orgType);
        org.put("parentGuid", parentGuid);
        return (JSONObject) ok(postJson("/orgs/add", org));
    }

    /** 经 /users/add 添加用户（密码 Pwd123456），orgGuid 可为 null，返回它的数据 */
    protected JSONObject addUser(String loginName, String orgGuid) throws Exception {
        JSONObject user = new JSONObject();
        user.put("loginName", loginName);
        user.put("userName", "用户" + loginName);
        user.put("loginPwd", "Pwd123456");
        user.put("orgGuid", orgGuid);
        return (JSONObject) ok(postJson("/users/add", user));
    }
}
