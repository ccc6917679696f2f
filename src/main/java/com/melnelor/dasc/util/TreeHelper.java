/*
 * Rebuilds the tree codes of every organization in a repository. It loads all rows, groups them by
 * parent guid, then walks depth first from the roots. Each org gets a three-digit ordinal appended
 * to its parent's code, and the whole list is saved back in one call.
 */
package com.melnelor.dasc.util;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.dcc.security.api.account.Org;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 树编码工具。
 */
public final class TreeHelper {

    /**
     * Digits per level; shorter ordinals are padded with leading zeros.
     */
    private static final int CODE_LENGTH = 3;

    private TreeHelper() {
    }

    /**
     * 按上级关系重新生成全部机构的树编码：每级 3 位，同级按排序号、id 依次编号，下级的编码为上级编码加 3 位。
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static void reGenTreeCode(GuidCrudRepository repository) {
        List<Org> all = repository.findAll();
        Map<String, List<Org>> children = new HashMap<String, List<Org>>();
        Map<String, Org> byGuid = new HashMap<String, Org>();
        // The guid index is built first so the second pass can tell whether a parent exists among
        // the loaded rows.
        for (Org org : all) {
            byGuid.put(org.getGuid(), org);
        }
        for (Org org : all) {
            // An org whose parent guid is null, or not found among the loaded rows, is treated as
            // a root under the null key.
            String parentGuid = byGuid.containsKey(org.getParentGuid()) ? org.getParentGuid() : null;
            if (!children.containsKey(parentGuid)) {
                children.put(parentGuid, new ArrayList<Org>());
            }
            children.get(parentGuid).add(org);
        }
        // Starting at the null key with an empty prefix numbers the roots 001, 002 and so on, and
        // their children 001001, 001002.
        assign(children, null, "");
        // Saves every loaded row, including rows whose code did not change.
        repository.save(all);
    }

    private static void assign(Map<String, List<Org>> children, String parentGuid, String parentCode) {
        List<Org> orgs = children.get(parentGuid);
        if (orgs == null) {
            return;
        }
        Collections.sort(orgs, new Comparator<Org>() {
            @Override
            public int compare(Org a, Org b) {
                // Siblings are ordered by sort number, with a missing one counting as 0, then by
                // id.
                int bySortNo = Integer.compare(a.getSortNo() == null ? 0 : a.getSortNo(), b.getSortNo() == null ? 0 : b.getSortNo());
                return bySortNo != 0 ? bySortNo : Integer.compare(a.getId(), b.getId());
            }
        });
        for (int i = 0; i < orgs.size(); i++) {
            // Ordinal i+1 is left-padded to three digits, e.g. 7 becomes 007.
            String code = String.valueOf(i + 1);
            while (code.length() < CODE_LENGTH) {
                code = "0" + code;
            }
            orgs.get(i).setTreeCode(parentCode + code);
            assign(children, orgs.get(i).getGuid(), parentCode + code);
        }
    }
}
