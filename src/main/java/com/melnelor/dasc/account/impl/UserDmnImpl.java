/*
 * Spring service that reads, searches, changes and checks user records stored as UserEntity. It
 * works through UserRepo, the injected GenericDao and inherited GenericDmnImpl helpers. State
 * changes such as lock, unlock, suspend, leave and realm moves load a user, set one or two fields
 * and write it back through save. Searches either call repository finder methods or build HQL with
 * numbered parameters. Callers pass 1-based page numbers, which are shifted to Spring Data's
 * 0-based pages. Results meant for callers are turned into DTOs through BeanHelper, with the two
 * password field names passed along.
 */
package com.melnelor.dasc.account.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.base.common.helper.BeanHelper;
import com.melnelor.bdf.base.common.helper.EncryptHelper;
import com.melnelor.bdf.springboot.dao.springdata.GenericDao;
import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.bdf.util.base.ArrayUtil;
import com.melnelor.bdf.util.base.CollectionUtil;
import com.melnelor.bdf.util.base.StringUtil;
import com.melnelor.dasc.account.api.UserDmn;
import com.melnelor.dasc.account.impl.jpa.UserEntity;
import com.melnelor.dasc.account.impl.jpa.UserRepo;
import com.melnelor.dasc.dictionary.impl.jpa.DictionaryEntity;
import com.melnelor.dasc.util.BeanUtil;
import com.melnelor.dasc.util.DictionaryUtil;
import com.melnelor.dasc.util.SynchronizeHelper;
import com.melnelor.dcc.security.api.account.SimpleUserDTO;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.account.UserDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * 系统用户域模型服务实现<br>
 */
@Service
public class UserDmnImpl extends GenericDmnImpl<UserEntity, Integer> implements UserDmn {
	Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
	UserRepo userRepo;

	@Autowired
	EntityManager em;

	/**
	 * Entity name returned to the inherited GenericDmnImpl logic.
	 */
	@Override
	public String getEntityName() {
		return "用户";
	}

	/**
	 * 默认排序
	 */
	Sort defaultSort = new Sort(new String[] { "realmGuid", "sortNo", "userName" });
	/**
	 * Runs the HQL built by searchUser and the SQL given to getUserList.
	 */
	@Autowired
	GenericDao genericDao;

	/**
	 * Exposes userRepo as the repository for this domain service.
	 */
	public GuidCrudRepository getRepository() {
		return userRepo;
	}

	@Override
	public JSONObject prepare() {
		// 基本字典数据
		String baseMetaDtoString = "{\"types\":[{\"type\":1,\"name\":\"系统用户\"},{\"type\":2,\"name\":\"普通用户\"}],"
				+ "\"states\":[{\"type\":1,\"name\":\"正常\"},{\"type\":2,\"name\":\"已挂起\"}," + "{\"type\":3,\"name\":\"已离职\"}]}";
		// Parses the fixed user types (codes 1–2) and states (codes 1–3). The state codes match
		// what isNomal, hangup and leave read or write.
		JSONObject metaDto = JSON.parseObject(baseMetaDtoString);
		// 人员的身份级别
		List<DictionaryEntity> dictionarys = DictionaryUtil.getDictionaryByTypeName("身份级别");
		// The "levels" key is added only when the dictionary type has entries, so callers must
		// handle it being absent.
		if (CollectionUtil.isNotEmpty(dictionarys)) {
			JSONArray jsonArray = new JSONArray();
			for (DictionaryEntity dictionaryEntity : dictionarys) {
				JSONObject dictionary = new JSONObject();
				// Each level maps the dictionary mark to "value" and the name to "label".
				dictionary.put("value", dictionaryEntity.getMark());
				dictionary.put("label", dictionaryEntity.getName());
				jsonArray.add(dictionary);
			}
			metaDto.put("levels", jsonArray);
		}
		return metaDto;
	}

	public void changeIcon(String guid, String url) {
		logger.debug("Change User Icon [url={}]", url);
		// Reads with getByGuid and calls setIconUrl on the result directly, so the GUID must
		// belong to an existing user.
		UserEntity user = userRepo.getByGuid(guid);
		user.setIconUrl(url);
		userRepo.save(user);
	}

	public void changeLoginPwd(String guid, String pwd) {
		logger.debug("Change User LoginPwd [guid={}]", guid);
		UserEntity user = loadByGuid(guid);
		// The new password is stored only in encrypted form. verifyPass compares against this
		// stored value by encrypting the input the same way.
		user.setLoginPwd(EncryptHelper.encrypt(pwd));
		userRepo.save(user);
	}

	public void changeSignPwd(String guid, String pwd) {
		logger.debug("Change User SignPwd [guid={}]", guid);
		UserEntity user = loadByGuid(guid);
		user.setSignPwd(EncryptHelper.encrypt(pwd));
		userRepo.save(user);
	}

	@Override
	public List<UserDTO> getAllUsers() {
		logger.debug("getAllUsers");
		List<User> users = userRepo.findAll(defaultSort);
		return BeanHelper.convertList(users, UserDTO.class, true, new String[] { "loginPwd", "signPwd" });
	}

	@Override
	public Page<User> pageUsers(int pageNo, int pageSize) {
		logger.debug("getAllUsers");
		// pageNo is 1-based: pageNo 1 asks for Spring Data page 0. Results are sorted by sortNo
		// only, not by defaultSort.
		Pageable pageable = new PageRequest(pageNo - 1, pageSize, new Sort(new String[] { "sortNo" }));
		return userRepo.findAll(pageable);
	}

	/**
	 * <p>
	 * <b>	功能：</b>检测用户Field值是否有效 <br>
	 * <b>	说明: </b>1: null检测表明该字段内容可以为空
	 * </p>
	 *
	 * @param user
	 *            {@link User}
	 */
	private void checkFieldValueVaild(User user) {
		//电子邮件
		if (!StringUtil.isEmpty(user.getEmail())) {
			// Optional fields are checked only when present. Login name is the only field always
			// checked, and it needs a length of 1 to 250.
			BeanUtil.checkFieldLength("电子邮件", user.getEmail(), 5, 50);
			BeanUtil.checkFieldValue("电子邮件", user.getEmail(), "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$");
		}
		// 图片地址
		if (!StringUtil.isEmpty(user.getIconUrl())) {
			BeanUtil.checkFieldLength("IconUrl", user.getIconUrl(), 1, 250);
		}
		BeanUtil.checkFieldLength("登录名", user.getLoginName(), 1, 250);
		//电话号码
		if (!StringUtil.isEmpty(user.getMobilephone())) {
			BeanUtil.checkFieldLength("电话号码", user.getMobilephone(), 11, 11);
			// Needs exactly 11 characters, starting with 1 and then 3, 5, 7 or 8. For example,
			// 13812345678 passes and 12812345678 fails.
			BeanUtil.checkFieldValue("电话号码", user.getMobilephone(), "^1[3578][\\d]{9}$");
		}
		//邮编
		if (!StringUtil.isEmpty(user.getPostcode())) {
			// A postcode must be exactly 6 characters, all digits.
			BeanUtil.checkFieldLength("邮编", user.getPostcode(), 6, 6);
			BeanUtil.checkFieldValue("邮编", user.getPostcode(), "[0-9]+");
		}
		//备注
		if (!StringUtil.isEmpty(user.getRemark())) {
			BeanUtil.checkFieldLength("remark", user.getRemark(), 0, 200);
		}
		//状态
		if (user.getState() != null) {
			BeanUtil.checkFieldLength("状态", user.getState(), 1, 3);
		}
		//用户类型
		if (user.getUserType() != null) {
			BeanUtil.checkFieldLength("用户类型", user.getUserType(), 1, 2);
		}
		//用户名
		if (!StringUtil.isEmpty(user.getUserName())) {
			BeanUtil.checkFieldLength("用户名", user.getUserName(), 2, 50);
		}
	}

	/**
	 * 检测用户是否为正常状态(未被锁定,启用)
	 *
	 * @param user
	 *            {@link User}
	 * @return 是否正常状态, true为正常状态,否则为非正常状态.
	 */
	@Override
	public boolean isNomal(User user) {
		if (user == null) {
			return false;
		}
		// Returns true only when isLocked is explicitly false and state is 1. An isLocked of null
		// counts as locked, and a state of null counts as not normal.
		if (user.getIsLocked() != null && !(user.getIsLocked())) { // 未被锁定
			if (user.getState() == null || user.getState() != 1) {// 状态为启用
				return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public User getUserByMobilephone(String mobilephone) {
		User user = null;
		// Several users may share a number; the first one the repository returns is used. Returns
		// null when nothing matches.
		List<? extends User> users = userRepo.findByMobilephone(mobilephone);
		if (CollectionUtils.isNotEmpty(users)) {
			user = users.iterator().next();
		}
		return user;
	}

	@Override
	public User getUserByMobilephoneAndGuidNot(String mobilephone, String guid) {
		User user = null;
		// Leaves out the user with the given GUID, so a non-null result means some other user
		// already holds this number.
		List<? extends User> users = userRepo.findByMobilephoneAndGuidNot(mobilephone, guid);
		if (CollectionUtils.isNotEmpty(users)) {
			user = users.iterator().next();
		}
		return user;
	}

	@Override
	public User leave(UserEntity user) {
		// State 3 marks the user as having left. The record stays in place.
		user.setState(3);
		userRepo.save(user);
		return user;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * 挂起用户,用户不被删除,状态设置为挂起.
	 */
	@Override
	public void hangup(String userGuid) {
		//首先检查用户是否存在
		User user = loadByGuid(userGuid);
		//挂起
		user.setState(2);
		// Goes through this class's save, which accepts any User and copies non-entities into a
		// UserEntity.
		save(user);
	}

	/**
	 * 根据GUID加载用户
	 * @param userGuid 用户GUID
	 * @return 用户
	 * @see com.melnelor.dasc.account.api.UserDmn#getUserByGuid(String)
	 */
	@Override
	public User getUserByGuid(String userGuid) {
		logger.debug("getUserById[userGuid = {}]", userGuid);
		return userRepo.getByGuid(userGuid);
	}

	/**
	 * 批量获取用户信息
	 *
	 * @param userGuids
	 *            GUID列表
	 * @return 包含用户信息的列表
	 *         {@link User}
	 */
	@Override
	public List<User> getUserByGuids(Collection<String> userGuids) {
		return this.findByGuids(userGuids);
	}

	/**
	 * 批量获取用户信息
	 * @param guids GUID数组
	 * @return 包含用户信息的列表
	 *         {@link User}
	 */
	@Override
	public List<User> getUserByGuids(String... guids) {
		// The varargs form wraps the array as a list and shares the collection overload's lookup.
		return this.findByGuids(Arrays.asList(guids));
	}

	/**
	 * 根据登录名获取用户
	 *
	 * @param loginName
	 *            登录名
	 * @return 用户
	 *         {@link User}
	 */
	@Cacheable(value = "userCache", key = "#loginName")
	@Override
	public User getUserByLoginName(String loginName) {
		logger.debug("getUserByLoginName[loginName = {}]", loginName);
		return userRepo.getByLoginName(loginName);
	}

	/**
	 * <p>
	 * <b>	功能：</b>根据登录名查询用户,忽略大小写<br>
	 * @param loginName 登录名
	 * @return 用户
	 * </p>
	 */
	@Override
	public User getUserByLoginNameIgnoreCase(String loginName) {
		logger.debug("getByLoginNameIgnoreCase[loginName = {}]", loginName);
		// The argument is lowercased before the lookup, so loginName must not be null.
		return userRepo.getByLoginNameIgnoreCase(loginName.toLowerCase());
	}

	/* (non-Javadoc)
	 * @see com.melnelor.dasc.account.api.UserDmn#loadUserByLoginName(java.lang.String)
	 */
	@Override
	public User loadUserByLoginName(String loginName) {
		logger.debug("loadUserByLoginName[loginName = {}]", loginName);
		// The name is trimmed before the lookup, and null is passed through unchanged. Unlike
		// getUserByLoginName, a miss throws rather than returning null.
		User user = userRepo.getByLoginName(loginName == null ? null : loginName.trim());
		if (user == null) { // 不存在则抛出异常
			// The message uses the untrimmed name as the caller gave it.
			throw new BusinessException("登录名为[{0}]的用户不存在", loginName);
		}
		return user;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public User save(User user) {
		// A User that is not already a UserEntity is copied into a new UserEntity, because
		// userRepo only saves entities.
		if (!(user instanceof UserEntity)) {
			user = BeanHelper.copyProperties(user, UserEntity.class);
		}
		return userRepo.save((UserEntity) user);
	}

	/**
	 * 根据用户登录名获取用户名称
	 * @param loginName 用户登录名
	 * @return 用户名称
	 */
	@Override
	public String getUserName(String loginName) {
		String name = null;
		User user = getUserByLoginName(loginName);
		if (user != null) {
			name = user.getUserName();
		}
		return name;
	}

	/**
	 * 检索用户信息
	 *
	 * @param pageIndex
	 *            页索引
	 * @param pageSize
	 *            页大小
	 * @param condition
	 *            查询条件
	 * @param realmGuids
	 *            领域GUID
	 * @param excludeUserGuids
	 * 			  要排除的用户GUID
	 * @return 用户分页信息
	 *         {@link Page}
	 */
	@Override
	public Page<User> searchUser(int pageIndex, int pageSize, Integer state, String condition, Collection<String> realmGuids, Collection<String> excludeUserGuids) {

		//页码从0开始.
		pageIndex = (pageIndex <= 0 ? 0 : pageIndex - 1);
		// A size of 0 or less means "no paging" further down, not an empty page.
		pageSize = (pageSize <= 0 ? 0 : pageSize);
		String[] strArray = StringUtil.split(condition, " ");

		//添加查询条件.
		StringBuilder sbHql = new StringBuilder("from UserEntity where 1=1 and (");
		List<Object> args = new ArrayList<Object>();
		// Parameter numbers start at 1 and grow with each clause, so later clauses keep the next
		// free positional number.
		int index = 1;
		if (!ArrayUtil.isEmpty(strArray)) {
			// For the condition "ab Cd", the loop adds "%ab%" as ?1 and "%cd%" as ?2. Each word
			// must match the id, login name, user name or remark, and the words are joined with
			// "or".
			for (; index < strArray.length + 1; index++) {
				args.add("%" + strArray[index - 1].toLowerCase() + "%");
				sbHql.append("(concat(id,'') like ?" + index + " or lower(loginName) like ?" + index + " or lower(userName) like ?" + index + " or lower(remark) like ?" + index + ") or ");
			}
			// Deletes from the last "or" to the end, which removes the trailing "or " left by the
			// loop. It then closes the bracket opened in the base query.
			sbHql.delete(sbHql.lastIndexOf("or"), sbHql.length()).append(")");
		} else {
			// With no search words, the group becomes "(1=1)", which matches every row.
			sbHql.append("1=1)");
		}
		if (state != null) {
			args.add(state);
			// Continuing the two-word example, state is ?3, the realm list ?4 and the excluded
			// GUIDs ?5. Each filter is added only when its argument is present.
			sbHql.append(" and state = ?" + index);
			index++ ;
		}
		if (!CollectionUtils.isEmpty(realmGuids)) {
			args.add(realmGuids);
			sbHql.append(" and realmGuid in ?" + index);
			index++ ;
		}
		if (CollectionUtil.isNotEmpty(excludeUserGuids)) {
			args.add(excludeUserGuids);
			// This is the last clause, so index is not increased here.
			sbHql.append(" and guid not in ?" + index);
		}
		sbHql.append(" order by sortNo,userName");

		//查询.
		Page<User> page = null;
		//如果没有传页容量, 则不分页.
		if (pageSize > 0) {
			// The page index and page size from above go to GenericDao, which pages the query.
			page = genericDao.query(pageIndex, pageSize, UserEntity.class, sbHql.toString(), args.toArray());
		} else { //不分页
			// Without a page size, every match is returned and wrapped in a single PageImpl.
			page = new PageImpl(genericDao.query(UserEntity.class, sbHql.toString(), args.toArray()));
		}

		return page;
	}

	/**
	 * 根据指定SQL查询用户列表
	 *
	 * @param sql
	 *            SQL语句
	 * @param args
	 *            参数
	 * @return 符合条件的所有用户
	 *         {@link User}
	 */
	@Override
	public List<User> getUserList(String sql, Map<String, Object> args) {
		// The whole map is passed as the only element of the argument array.
		return genericDao.sqlQuery(UserEntity.class, sql, new Object[] { args });
	}

	/**
	 * 判断用户是否可用(被锁定或被禁用)
	 *
	 * @param loginName
	 *            登录名
	 * @return 是否可用
	 */
	@Override
	public boolean isUserAvailable(String loginName) {
		User user = getUserByLoginName(loginName);
		// Only a state of 1 counts as available. The lock flag is not read here, unlike in
		// isNomal.
		return user != null && user.getState() != null && user.getState() == 1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<User> findNormal() {
		return userRepo.findNormal();
	}

	@Override
	public List<User> findByGuidNotInAndState(List<String> memberGuid, int state) {
		if (memberGuid == null || memberGuid.isEmpty()) {
			// A null or empty exclusion list is swapped for a one-element list, so the NOT IN
			// query always receives a non-empty collection.
			memberGuid = Arrays.asList("----");
		}
		return userRepo.findByGuidNotInAndState(memberGuid, state);
	}

	/**
	 * 密码校验
	 * @param loginName 登录名
	 * @param pass 密码
	 * @param field 密码字段
	 * @return 是否匹配
	 */
	public boolean verifyPass(String loginName, String pass, String field) {
		User user = this.getUserByLoginName(loginName);
		if (user == null) {
			// An unknown login name throws rather than returning false.
			throw new BusinessException("没有找到登陆名为[{0}]的用户.", loginName);
		}
		//从数据库用户对象中取出密码
		String passInDb = (String) com.melnelor.bdf.util.base.BeanUtil.getFieldValue(user, field);
		String cipher = EncryptHelper.encrypt(pass);
		// The supplied password is encrypted and compared with the stored value. A null cipher or
		// any mismatch gives false.
		if (cipher == null || !cipher.equals(passInDb)) {
			return false;
		}
		return true;
	}

	@Override
	public boolean verifyLoginPwd(String loginName, String password) {
		return verifyPass(loginName, password, "loginPwd");
	}

	@Override
	public boolean verifySignPwd(String loginName, String signPwd) {
		return verifyPass(loginName, signPwd, "signPwd");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<UserDTO> getUsersOfRealms(String realmGuid) {
		return BeanHelper.convertList(userRepo.findByRealmGuid(realmGuid), UserDTO.class, true, new String[] { "loginPwd", "signPwd" });
	}

	@Override
	public Page<UserDTO> pageUsersOfRealms(int pageIndex, int pageSize, Set<String> sortProperties, String direction, String realmGuid,
			String searchContent, Collection<String> excludeGuids) {
		//定义分页排序
		Sort sort = defaultSort;
		// A custom sort replaces defaultSort only when both sort properties and a direction are
		// given.
		if (CollectionUtils.isNotEmpty(sortProperties) && direction != null) {
			Sort.Direction sortDirection = Sort.Direction.ASC;
			// Only "desc", in any case, gives DESC; every other value sorts ascending.
			if (direction.toUpperCase().equals(Sort.Direction.DESC.toString())) {
				sortDirection = Sort.Direction.DESC;
			}
			sort = new Sort(sortDirection, sortProperties.toArray(new String[] {}));
		}
		// Shifts the 1-based pageIndex to 0-based, so pageIndex must be at least 1.
		Pageable pageable = new PageRequest(--pageIndex, pageSize, sort);
		Page page;
		// Picks one of four repository queries, depending on whether searchContent is null and
		// whether excludeGuids is empty. Each result page is converted to UserDTO the same way.
		if (searchContent == null && CollectionUtils.isEmpty(excludeGuids)) {
			page = userRepo.findByRealmGuid(realmGuid, pageable);
			return BeanHelper.convertPage(page, UserDTO.class, true, new String[] { "loginPwd", "signPwd" });
		} else if (searchContent != null && CollectionUtils.isEmpty(excludeGuids)) {
			//查询关键字
			page = userRepo.searchUsersInRealms(realmGuid, searchContent, pageable);
			return BeanHelper.convertPage(page, UserDTO.class, true, new String[] { "loginPwd", "signPwd" });
		} else if (searchContent == null && CollectionUtils.isNotEmpty(excludeGuids)) {
			//排除
			page = userRepo.findByRealmGuid(realmGuid, excludeGuids, pageable);
			return BeanHelper.convertPage(page, UserDTO.class, true, new String[] { "loginPwd", "signPwd" });
		} else {
			page = userRepo.searchUsersInRealms(realmGuid, searchContent, excludeGuids, pageable);
			return BeanHelper.convertPage(page, UserDTO.class, true, new String[] { "loginPwd", "signPwd" });
		}
	}

	@Override
	public String getUserLoginPwdByLoginName(String loginName) {
		// The stored login password goes through SynchronizeHelper.getPwdCode before being
		// returned.
		return SynchronizeHelper.getPwdCode(userRepo.findLoginPwdByLoginName(loginName));
	}

	@Override
	public String getUserSignPwdByLoginName(String loginName) {
		return SynchronizeHelper.getPwdCode(userRepo.findSignPwdByLoginName(loginName));
	}

	/* (non-Javadoc)
	 * @see com.melnelor.dasc.account.api.UserDmn#unlockUser(java.lang.String)
	 */
	@Override
	public void unlockUser(String userGuid) {
		UserEntity user = loadByGuid(userGuid);
		user.setIsLocked(false);
		// Unlocking also resets the failure count, so later failed logins count again from zero.
		user.setLoginFailCount(0);
		this.save(user);
	}

	/* (non-Javadoc)
	 * @see com.melnelor.dasc.account.api.UserDmn#lockUser(java.lang.String)
	 */
	@Override
	public void lockUser(String loginName) {
		// Looks the user up by login name, not GUID, and throws if no such user exists.
		User user = loadUserByLoginName(loginName);
		user.setIsLocked(true);
		this.save(user);
	}

	/* (non-Javadoc)
	 * @see com.melnelor.dasc.account.api.UserDmn#leaveUserFromRealm(java.lang.String)
	 */
	@Override
	public void leaveUserFromRealm(String userGuid) {
		UserEntity user = loadByGuid(userGuid);
		// A null realmGuid leaves the user in no realm. pageUsersWithoutRealm lists users in that
		// state.
		user.setRealmGuid(null);
		this.save(user);
	}

	@Override
	public Page pageUsersWithoutRealm(Integer pageIndex, Integer pageSize, Integer userType, String condition) {
		//页码从0开始.
		pageIndex = pageIndex <= 0 ? 0 : pageIndex - 1;
		pageSize = pageSize <= 0 ? 0 : pageSize;
		Pageable pageable = new PageRequest(pageIndex, pageSize, new Sort(new String[] { "sortNo" }));
		Page page;
		// A blank condition, including whitespace only, uses the repository query without search
		// text.
		if (StringUtils.isBlank(condition)) {
			page = userRepo.pageUsersWithoutRealm(userType, pageable);
		} else {
			page = userRepo.pageUsersWithoutRealm(userType, condition, pageable);
		}
		return page;
	}

	/**
	 * 将用户纳入某一领域指定用户到领域
	 * @param userGuid 用户GUID
	 * @param realmGuid 领域GUID
	 */
	@Override
	public void addUserToRealm(String userGuid, String realmGuid) {
		UserEntity user = loadByGuid(userGuid);
		user.setRealmGuid(realmGuid);
		this.save(user);
	}

	/**
	 * 准备用户查询条件
	 */
	@Override
	public String prepareSearchBar() {
		// Lists the same three state codes as prepare, here as value/label pairs for the search
		// bar.
		return "{\"states\":[{\"value\":1,\"label\":\"正常用户\"},{\"value\":2,\"label\":\"挂起用户\"},{\"value\":3,\"label\":\"离职用户\"}]}";
	}

	@Override
	public void setLoginFailCount(String loginName, int count) {
		// Negative counts are raised to 0.
		count = count < 0 ? 0 : count;
		User user = this.loadUserByLoginName(loginName);
		user.setLoginFailCount(count);
		save(user);
	}

	/**
	 * 根据登录名获取用户信息
	 * @param loginName 登录名
	 * @return SimpleUserDTO用户DTO信息
	 *  {@link com.melnelor.dcc.security.api.account.SimpleUserDTO}
	 */
	@Override
	public SimpleUserDTO getSimpleInfo(String loginName) {
		User user = this.loadUserByLoginName(loginName);
		// Throws when the login name is unknown, since the lookup goes through
		// loadUserByLoginName.
		return BeanHelper.copyProperties(user, SimpleUserDTO.class);
	}

	@Override
	public boolean exists(User user) {
		boolean isExist = false;
		if (user != null) {
			// A non-blank GUID takes priority over the id. A null user, or one with neither a GUID
			// nor an id, gives false.
			if (StringUtils.isNotBlank(user.getGuid())) {
				isExist = this.existsByGuid(user.getGuid());
			} else if (user.getId() != null) {
				isExist = this.existsById(user.getId());
			}
		}
		return isExist;
	}

	@Override
	public UserDTO convert2DTO(User user) {
		UserDTO userDto = null;
		if (user != null) {
			// Wraps the single user in a one-element list, reuses the list conversion and takes
			// its only element. A null user gives null.
			userDto = BeanHelper
					.convertList(Arrays.asList(user), UserDTO.class, true, new String[] { "loginPwd", "signPwd" })
					.get(0);
		}
		return userDto;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List<UserDTO> convert2DTO(List users) {
		return BeanHelper.convertList(users, UserDTO.class, true, new String[] { "loginPwd", "signPwd" });
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Page<UserDTO> convert2DTO(Page user) {
		return BeanHelper.convertPage(user, UserDTO.class, true, new String[] { "loginPwd", "signPwd" });
	}
}
