-- 身份级别字典：默认级别。每次启动都会执行，按guid合并，不会重复插入
MERGE INTO dictionary_entity (guid, type_name, name, mark, is_default, sort_no) KEY (guid)
    VALUES ('dictionary-identity-level-1', '身份级别', '普通', '1', TRUE, 1);
