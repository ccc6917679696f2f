/*
 * Checks the common response envelope: data comes back with success, a business exception becomes
 * success false with its message and no data, and a stored validation rule refuses a non-matching
 * value.
 */
package com.melnelor.dasc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnelor.dasc.fieldValidate.impl.jpa.FieldValidateDefinitionEntity;
import com.melnelor.dasc.fieldValidate.impl.jpa.FieldValidateDefinitionRepo;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class FrameworkApiTest extends ApiTestSupport {

    @Autowired
    FieldValidateDefinitionRepo fieldValidateDefinitionRepo;

    @Test
    public void answersSuccessWithEmbeddedJson() throws Exception {
        JSONArray states = ((JSONObject) ok(getJson("/orgs/prepareSearchBar"))).getJSONArray("states");
        assertEquals(3, states.size());
    }

    @Test
    public void businessErrorBecomesFailedResult() throws Exception {
        JSONObject result = getJson("/users/getUserByLoginName", "loginName", "nobody");
        assertEquals("登录名为[nobody]的用户不存在", fail(result));
        assertNull(result.get("data"));
    }

    @Test
    public void validationDefinitionRefusesValue() throws Exception {
        FieldValidateDefinitionEntity definition = new FieldValidateDefinitionEntity();
        definition.setEntityName("机构");
        definition.setFieldName("fullName");
        definition.setPattern("^[^0-9]+$");
        definition.setMessage("机构全称不能是数字");
        // Once saved straight to the repository, the rule applies to the next /orgs/add for entity
        // 机构; 123 contains digits, so it fails ^[^0-9]+$.
        fieldValidateDefinitionRepo.save(definition);
        try {
            JSONObject org = new JSONObject();
            org.put("fullName", "123");
            org.put("orgType", 1);
            assertEquals("机构全称不能是数字", fail(postJson("/orgs/add", org)));
            addOrg("合法单位", 1, null);
        } finally {
            // Deleted in finally because the database is shared: names from unique, such as 单位7,
            // contain digits and would be refused by a leftover rule.
            fieldValidateDefinitionRepo.delete(definition);
        }
    }
}
