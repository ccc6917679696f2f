// Stand-in: stands in for the external systems that user changes are pushed to
// (UserCollaborationSvc). Those systems are outside this program; this stand-in keeps
// the pushed users in memory by guid and logs each push.
package com.melnelor.dasc.stubs;

import com.alibaba.fastjson.JSONObject;
import com.melnelor.dasc.account.api.UserCollaborationSvc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class InMemoryUserCollaborationSvc implements UserCollaborationSvc {

    Logger logger = LoggerFactory.getLogger(getClass());

    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();

    @Override
    public void add(JSONObject user) {
        logger.info("推送新增用户[guid={}]", user.getString("guid"));
        users.put(user.getString("guid"), user);
    }

    @Override
    public void modify(JSONObject user) {
        logger.info("推送修改用户[guid={}]", user.getString("guid"));
        users.put(user.getString("guid"), user);
    }

    @Override
    public void delete(JSONObject user) {
        logger.info("推送删除用户[guid={}]", user.getString("guid"));
        users.remove(user.getString("guid"));
    }
}
