/*
 * Manages users, organizations, organization memberships and station assignments, which link an
 * organization, a user and a role. It handles account creation and update, password changes and
 * expiry, the organization and role trees, and the auth-code opt-out flags, and it delegates
 * storage to the injected domain objects. Stored passwords are either the MD5 prefix plus an MD5
 * digest or the output of EncryptHelper.encrypt; extendedInfoDmn.getPwdStyle() picks the form each
 * time a password is written or compared. Every saved or state-changed user is also sent as JSON
 * to userCollaborationSvc. Removing a station drops the user's role membership only when no other
 * station still links that user to the role. Organization sort moves need afterPropertiesSet to
 * have built commonOrgSortModifier first.
 */
package com.melnelor.dasc.account.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.base.common.helper.BeanHelper;
import com.melnelor.bdf.base.common.helper.EncryptHelper;
import com.melnelor.bdf.util.base.CollectionUtil;
import com.melnelor.bdf.util.base.StringUtil;
import com.melnelor.dasc.SortModifier;
import com.melnelor.dasc.account.api.AccountSvc;
import com.melnelor.dasc.account.api.OrgDmn;
import com.melnelor.dasc.account.api.OrgRole;
import com.melnelor.dasc.account.api.OrgRoleDmn;
import com.melnelor.dasc.account.api.OrgUserDmn;
import com.melnelor.dasc.account.api.PwdHistory;
import com.melnelor.dasc.account.api.PwdHistoryDmn;
import com.melnelor.dasc.account.api.RealmOrgDmn;
import com.melnelor.dasc.account.api.RoleDmn;
import com.melnelor.dasc.account.api.RoleMemberDmn;
import com.melnelor.dasc.account.api.StationDmn;
import com.melnelor.dasc.account.api.UserCollaborationSvc;
import com.melnelor.dasc.account.api.UserConfigSvc;
import com.melnelor.dasc.account.api.UserDmn;
import com.melnelor.dasc.account.impl.jpa.OrgEntity;
import com.melnelor.dasc.account.impl.jpa.OrgRoleEntity;
import com.melnelor.dasc.account.impl.jpa.OrgUserEntity;
import com.melnelor.dasc.account.impl.jpa.StationEntity;
import com.melnelor.dasc.account.impl.jpa.UserEntity;
import com.melnelor.dasc.account.impl.jpa.UserRepo;
import com.melnelor.dasc.dictionary.impl.jpa.DictionaryEntity;
import com.melnelor.dasc.extended.api.ExtendedInfoDmn;
import com.melnelor.dasc.extended.impl.jpa.ExtendedInfoEntity;
import com.melnelor.dasc.fieldValidate.api.FieldValidateDefinitionDmn;
import com.melnelor.dasc.util.BeanUtil;
import com.melnelor.dasc.util.DictionaryUtil;
import com.melnelor.dasc.util.PageUtil;
import com.melnelor.dasc.util.SortUtil;
import com.melnelor.dasc.util.TreeNodeDTOHelper;
import com.melnelor.dcc.security.api.TreeNodeDTO;
import com.melnelor.dcc.security.api.account.BaseUserDTO;
import com.melnelor.dcc.security.api.account.BaseUserWithAgentAndNotification;
import com.melnelor.dcc.security.api.account.BaseUserWithAgentAndNotificationDTO;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.account.OrgUser;
import com.melnelor.dcc.security.api.account.OrgUserDTO;
import com.melnelor.dcc.security.api.account.PwdChangeDTO;
import com.melnelor.dcc.security.api.account.SimpleUserDTO;
import com.melnelor.dcc.security.api.account.Station;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.api.account.UserDetailDTO;
import com.melnelor.dcc.security.api.account.UserLeftEvent;
import com.melnelor.dcc.security.api.authorization.Role;
import com.melnelor.dcc.security.api.authorization.RoleDTO;
import com.melnelor.dcc.security.api.authorization.RoleMember;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service and built as a bean, so the injected fields are set before
 * afterPropertiesSet runs; methods called earlier see null collaborators.
 */
@Service
public class AccountSvcImpl implements AccountSvc,InitializingBean{

	Logger logger = LoggerFactory.getLogger(getClass());

	@Resource
	  UserDmn userDmn;

	 @Resource
	  RoleDmn roleDmn;

	 @Resource
	  RoleMemberDmn roleMemberDmn;

	 @Resource
	  OrgRoleDmn orgRoleDmn;

	 @Autowired
	  OrgUserDmn orgUserDmn;
	 
	 @Autowired
	 OrgDmn orgDmn;
	 
	 @Autowired
	 StationDmn stationDmn;

	 @Autowired
	  ExtendedInfoDmn extendedInfoDmn;

	 @Autowired
	  UserConfigSvc userConfigSvc;

	 @Autowired
	  PwdHistoryDmn pwdHistoryDmn;

	 @Autowired
	  FieldValidateDefinitionDmn fieldValidateDefinitionDmn;

	 /**
	  * Receives each affected user as a fastjson JSONObject; the calling method chooses add,
	  * modify or delete based on what it just did to the user.
	  */
	 @Autowired
	  UserCollaborationSvc userCollaborationSvc;

	 @Autowired
	  RealmOrgDmn realmOrgDmn;

	/**
	 * Used only by leaveUser, which publishes a UserLeftEvent when the configuration asks for
	 * relations to be removed on departure.
	 */
	@Autowired
	ApplicationEventPublisher applicationEventPublisher;
	

	@Autowired
	UserRepo userRepo;

	/**
	 * Prepended to the MD5 digest whenever the MD5 password style is on; stored values and history
	 * entries are compared with this prefix included, so changing it would stop existing MD5
	 * passwords from matching.
	 */
	public static final String USER_MD5_PREFIX="{MD5}";
	 public static final String USER_SHA_PREFIX="{SHA}";
	 
	 @Override
    public void afterPropertiesSet() throws Exception {
        // Built here and not in a field initializer because orgDmn is injected only after
        // construction; an initializer would capture a null orgDmn.
        commonOrgSortModifier = new AbstractOrgSortModifier(orgDmn) {

            @Override
            public List<Org> getEntityInScope(String identity) {
                // The sort scope is the org's siblings: the org is loaded, and the direct children
                // of its parent are returned, so up and down moves reorder an org only among orgs
                // with the same parent.
                OrgEntity current = orgDmn.loadByGuid(identity);
                return getManageableDirectChildren(current.getParentGuid());
            }
        };		
	}
	 /**
	  * Stays null until afterPropertiesSet runs; changeOrgSortUp and changeOrgSortDown rely on it
	  * being set.
	  */
	 SortModifier commonOrgSortModifier;
	/**
	 * Login and sign passwords are handled independently, and each is touched only when its new
	 * value is non-blank. Every check throws before the single save at the end, so a failed
	 * sign-password check leaves the user unsaved even after the login part has passed.
	 */
	@Override
	public boolean changePwd(PwdChangeDTO pwdChange, boolean executorAdmin) {
		User user = userDmn.loadByGuid(pwdChange.getUserGuid());

		// 更新密码
		if (StringUtils.isNotBlank(pwdChange.getNewLoginPwd())) {
			// 如果当前执行者不为管理员，则需要校验旧的登录密码
			if (!executorAdmin) {
				// The old plain password is hashed with the current style and compared with the
				// stored value; a value stored under the other style can never match.
				if (extendedInfoDmn.getPwdStyle()) {
					if (!StringUtils.equals(USER_MD5_PREFIX + EncryptHelper.md5(pwdChange.getOldLoginPwd()), user.getLoginPwd())) {
						throw new BusinessException("原登陆密码不正确无法修改密码");
					}
				} else {
					if (!StringUtils.equals(EncryptHelper.encrypt(pwdChange.getOldLoginPwd()), user.getLoginPwd())) {
						throw new BusinessException("原登陆密码不正确无法修改密码");
					}
				}

			}
			// 密码输入一致校验
			if (!StringUtils.equals(pwdChange.getNewLoginPwd(), pwdChange.getConfirmLoginPwd())) {
				throw new BusinessException("登陆密码两次输入的值不相同");
			}

			// Type 1 marks the login password and type 2 the sign password; the same codes go to
			// pwdUpdated and getPwdHistory, so each type keeps its own history.
			checkPwdStrategy(pwdChange.getNewLoginPwd(), pwdChange.getUserGuid(), 1,executorAdmin);

			if (extendedInfoDmn.getPwdStyle()) {
				String pwdOfMd5 = USER_MD5_PREFIX + EncryptHelper.md5(pwdChange.getNewLoginPwd());
				user.setLoginPwd(pwdOfMd5);

				// The hashed value, not the plain text, is recorded in the history, and
				// checkPwdStrategy later compares new hashes against these entries.
				pwdHistoryDmn.pwdUpdated(user.getGuid(), pwdOfMd5, 1);
			} else {
				String pwdOfAes = EncryptHelper.encrypt(pwdChange.getNewLoginPwd());
				user.setLoginPwd(pwdOfAes);

				pwdHistoryDmn.pwdUpdated(user.getGuid(), pwdOfAes, 1);
			}
			// The failed-login counter is cleared only when the login password changes, not when
			// only the sign password does.
			user.setLoginFailCount(0);
		}
		if (StringUtils.isNotBlank(pwdChange.getNewSignPwd())) {
			if (!executorAdmin) {
				if (extendedInfoDmn.getPwdStyle()) {
					if (!StringUtils.equals(USER_MD5_PREFIX + EncryptHelper.md5(pwdChange.getOldSignPwd()), user.getSignPwd())) {
						throw new BusinessException("原签字密码不正确");
					}
				} else {
					if (!StringUtils.equals(EncryptHelper.encrypt(pwdChange.getOldSignPwd()), user.getSignPwd())) {
						throw new BusinessException("原签字密码不正确");
					}
				}
			}

			if (!StringUtils.equals(pwdChange.getNewSignPwd(), pwdChange.getConfirmSignPwd())) {
				throw new BusinessException("签字密码两次输入的值不相同");
			}

			checkPwdStrategy(pwdChange.getNewSignPwd(), pwdChange.getUserGuid(), 2,executorAdmin);

			if (extendedInfoDmn.getPwdStyle()) {
				String pwdOfMd5 = USER_MD5_PREFIX + EncryptHelper.md5(pwdChange.getNewSignPwd());
				user.setSignPwd(pwdOfMd5);

				pwdHistoryDmn.pwdUpdated(user.getGuid(), pwdOfMd5, 2);
			} else {
				String pwdOfAes = EncryptHelper.encrypt(pwdChange.getNewSignPwd());
				user.setSignPwd(pwdOfAes);

				pwdHistoryDmn.pwdUpdated(user.getGuid(), pwdOfAes, 2);
			}
		}
		// One save covers both password parts, and the collaboration service is told afterwards,
		// so it never hears of an unsaved change.
		userDmn.save(user);
		userCollaborationSvc.modify((JSONObject) JSON.toJSON(user));
		return true;
	}

	/**
	 * 检测所设置的密码是否满足公司中密码相关策略
	 * 
	 * @param pwd              新设置的原文密码
	 * @param userGuid         用户主键
	 * @param pwdType          密码类型
	 * @param executorAdmin     当前执行者是否为管理员
	 */
	@Override
	public void checkPwdStrategy(String pwd, String userGuid, int pwdType,boolean executorAdmin) {
		// 根据密码复杂度规则校验当前密码
		checkPasswordComplexity(pwd);

		// Administrators skip only the history check below; checkPasswordComplexity above still
		// applies to them.
		if (!executorAdmin) {
			// 获取密码不能重复的配置
			int repeatTime = userConfigSvc.getPasswordNotRepeatTime();
			// A configured value of zero or less turns the no-repeat rule off. With 3, for
			// example, the new hash is compared with at most the last three stored hashes of this
			// user and password type.
			if (repeatTime > 0) {
				List<PwdHistory> pwdHistory = pwdHistoryDmn.getPwdHistory(repeatTime, userGuid, pwdType);
				if (CollectionUtils.isNotEmpty(pwdHistory)) {
					for (PwdHistory passwd : pwdHistory) {
						// The candidate is hashed with the current style so that it takes the same
						// form the history entries got in changePwd; an entry stored under the
						// other style never matches.
						if (extendedInfoDmn.getPwdStyle()) {
							if (StringUtils.equals(passwd.getPwd(), USER_MD5_PREFIX + EncryptHelper.md5(pwd))) {
								throw new BusinessException("密码不能与前{0}次重复", repeatTime);
							}
						} else {
							if (StringUtils.equals(passwd.getPwd(), EncryptHelper.encrypt(pwd))) {
								throw new BusinessException("密码不能与前{0}次重复", repeatTime);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * 根据密码复杂度规则校验当前密码
	 * 
	 * @param pwdPlainText 待校验的原文密码
	 */
	@Override
	public void checkPasswordComplexity(String pwdPlainText) {
		// 获取密码复杂度配置
		if (userConfigSvc.getPasswordComplexityCheck()) {
			// The rule is used as a Java regex through String.matches, which needs the whole
			// password to match. For example, the rule ".{8,}" rejects "abc" and accepts
			// "abcdefgh".
			String rule = userConfigSvc.getPasswordComplexityRule();
			if (StringUtil.isNotBlank(rule)) {
				// pwdPlainText must be non-null once checking is on and a rule is set, since
				// matches is called on it directly.
				if (!pwdPlainText.matches(rule)) {
					throw new BusinessException("密码不满足复杂度规则要求");
				}
			}
		}
	}

	/**
	 * Resolves the login name to a user and then uses the same expiry rule as the guid overload.
	 */
	@Override
	public boolean isLoginPasswordExpiredByUserLoginName(String loginName) {
		User user = userDmn.loadUserByLoginName(loginName);
		return isLoginPasswordExpiredByUserGuid(user);
	}

	@Override
	public boolean isLoginPasswordExpiredByUserGuid(String guid) {
		UserEntity user = userDmn.loadByGuid(guid);
		return isLoginPasswordExpiredByUserGuid(user);
	}

	/**
	 * The configured period is in days and is converted to milliseconds. term is a long, so the
	 * multiplication is done in long arithmetic: 90 days gives 90 * 86,400,000 = 7,776,000,000 ms,
	 * which would not fit in an int.
	 */
	boolean isLoginPasswordExpiredByUserGuid(final User user) {
		long term = userConfigSvc.getPasswordExpiredPeriod();
		term = term * this.DAY_RATE_OF_MILLISECOND;

		// 密码永不过期
		if (term == 0) {
			return false;
		}

		PwdHistory history = pwdHistoryDmn.getLatestChange(user.getGuid());
		// When a period is set and no password change has ever been recorded, the password counts
		// as expired.
		if (history == null) {
			return true;
		}

		long changeDate = history.getChangeTime().getTime();
		long nowTime = System.currentTimeMillis();
		long changePeroid = nowTime - changeDate;

		// The comparison is strict, so a password changed exactly one term ago is not yet expired.
		return changePeroid > term;
	}

	/**
	 * Milliseconds in one day: 86,400,000, which fits in an int.
	 */
	final int DAY_RATE_OF_MILLISECOND = 60 * 24 * 60 * 1000;

	/**
	 * Returns null when expiry is off, when no change is recorded, or when more than
	 * notationPeroid days remain; otherwise it returns an expired, expires-today or
	 * expires-in-N-days message.
	 */
	@Override
	public String getUserPasswordExpiredNotification(String userGuid) {
		long term = userConfigSvc.getPasswordExpiredPeriod();
		if (term == UserConfigSvc.PASSWORD_NO_EXPIRE) return null;

		String notification = null;
		PwdHistory history = pwdHistoryDmn.getLatestChange(userGuid);
		if (history != null) {

			// Integer division floors the elapsed time, so 2.9 days since the last change counts
			// as 2.
			long days = (System.currentTimeMillis() - history.getChangeTime().getTime()) / DAY_RATE_OF_MILLISECOND;

			// With a term of 90: 87 elapsed days give left 3, below the default threshold of 5, so
			// the in-N-days message is built; 92 days give left -2 and the expired message with 2;
			// 90 days give left 0 and the today message; 80 days give left 10 and no message.
			int left = (int) (term - days);
			if (left < 0) {
				notification = String.format("您的密码已经过期%s天，请及时修改并使用符合安全要求的密码！",Math.abs(left));
			} else if (left < notationPeroid) {
				if (left == 0) {
					notification = "你的密码将会在今天过期，请及时修改并使用符合安全要求的密码！";
				} else {
					notification = String.format("您的密码将在%s天后过期，请及时修改并使用符合安全要求的密码！", left);
				}
			}
		}

		return notification;
	}


	/**
	 * The main fields describe the current login name of currentAction. The agent fields are
	 * filled from the original login name, and only when that name is non-empty.
	 */
	@Override
	public BaseUserWithAgentAndNotification getCurrentUserWithNotification(CurrentAction currentAction) {
		BaseUserWithAgentAndNotificationDTO dto = new BaseUserWithAgentAndNotificationDTO();
		User user = userDmn.getUserByLoginName(currentAction.getCurrentUserLoginName());
		dto.setGuid(user.getGuid());
		dto.setLoginname(user.getLoginName());
		dto.setName(user.getUserName());
		dto.setNotification(getUserPasswordExpiredNotification(user.getGuid()));
		
		if (StringUtils.isNotEmpty(currentAction.getOriginalUserLoginName())) {
			User agent = userDmn.getUserByLoginName(currentAction.getOriginalUserLoginName());
			dto.setAgentGuid(agent.getGuid());
			dto.setAgentLoginname(agent.getLoginName());
			dto.setAgentName(agent.getUserName());
		}

		return dto;
	}

	/**
	 * Number of days before expiry from which a warning is returned; it is 5 when the property is
	 * absent.
	 */
	@Value("${dasc.password.expiredNotationPeroid:5}")
	int notationPeroid;

	/**
	 * Both password fields are cleared on the copy, so the stored hashes do not leave this method.
	 */
	@Override
	public UserDetailDTO getUserDetail(String userGuid) {
		//查询用户详细信息
		UserDetailDTO userDetail = BeanHelper.copyProperties(userDmn.loadByGuid(userGuid), UserDetailDTO. class);
		userDetail.setLoginPwd(null);
		userDetail.setSignPwd(null);
		
		//查询用户所属机构
		List<Org> orgs = getOrgsByUserGuid(userGuid);
		userDetail.setOrgs(BeanHelper.copyProperties(orgs, OrgDTO. class));
		
		//查询用户所属角色
		userDetail.setRoles(new ArrayList<RoleDTO>());
		userDetail.setOccupations(new ArrayList<RoleDTO>());
		 // Role types 4, 1, 2 and 3 are fetched in one query; type 4 entries go to occupations and
		 // every other type goes to roles.
		 List<Role> roles  = roleMemberDmn.getRoleOfMember(Arrays.asList(userDetail.getGuid()), Arrays.asList(4, 1, 2, 3));
		//把角色信息转换为RoleDto
		if (CollectionUtil.isNotEmpty(roles)) {
			for (Role role : roles) {
				//角色
				if(role.getRoleType() != 4){
					userDetail.getRoles().add(BeanHelper.copyProperties(role, RoleDTO. class));
				}else{
					//职务信息
					userDetail.getOccupations().add(BeanHelper.copyProperties(role, RoleDTO. class));
				}
			}
		}
		
		return userDetail;
	}
	
	/**
	 * Defaults are filled in first, then required fields, field rules and uniqueness are checked,
	 * then the passwords are hashed and the user is saved; only after the save is the
	 * collaboration service told. A null argument returns null and does nothing.
	 */
	@Override
	public User addUser(User user) {
		if (user == null) {
			return null;
		}
		// 添加用户基本属性
		if (user.getUserType() == null) {
			user.setUserType(2);
		}
		// A missing or zero sort number becomes 9999, which places the user after explicitly
		// sorted users.
		if (user.getSortNo() == null || user.getSortNo() == 0) {
			user.setSortNo(9999);
		}
		if (user.getState() == null) {
			user.setState(1);
		}
		if (user.getIsLocked() == null) {
			user.setIsLocked(false);
		}
		if (user.getIsInStaff() == null) {
			user.setIsInStaff(true);
		}
		// 为级别赋初值
		if (StringUtil.isBlank(user.getLevel())) {
			// When no level is given, the mark of the default dictionary entry for that type name
			// is stored as the level.
			DictionaryEntity dic = DictionaryUtil.getDefaultDictionaryByTypeName("身份级别");
			user.setLevel(dic.getMark());
		}
		String[] requiredFields = { "loginName", "userName" };
		BeanHelper.checkNullable(user, requiredFields, "添加用户失败：必填字段[{0}]为空");
		// The login name is trimmed before the duplicate lookup, so surrounding spaces cannot
		// create a second account with the same name.
		user.setLoginName(user.getLoginName().trim());
		// Both password fields are excluded from the configured field validation; password
		// checking is done by checkPasswordComplexity below.
		fieldValidateDefinitionDmn.validate(user, userDmn.getEntityName(), null, Arrays.asList("loginPwd", "signPwd"));
		// The lookup ignores case, so "Admin" and "admin" count as the same login name.
		User u = userDmn.getUserByLoginNameIgnoreCase(user.getLoginName());
		if (u != null) {
			// For existing users in state 2 or 3 the error points to the recover function;
			// userRecover sets the state back to 1.
			if (u.getState() == 3 || u.getState() == 2) {
				throw new BusinessException("登录名=[{0}]的用户处于挂起、离职状态，请执行用户恢复功能。",user.getLoginName());
			} else {
				throw new BusinessException("登录名重复，请修改登录名",user.getLoginName());
			}
		}
		// Mobile-number uniqueness is enforced only when the configuration enables it and a number
		// is given.
		if (userConfigSvc.getMobilephoneMustUnique()) {
			if (StringUtils.isNotBlank(user.getMobilephone())) {
				u = userDmn.getUserByMobilephone(user.getMobilephone());
				// 异常：手机号重复
				if (u != null) {
					throw new  BusinessException("用户手机号码与其他人的手机号码重复");
				}
			}
		}
		// Complexity is checked on the plain text before it is hashed; history is not checked
		// because a new user has none.
		checkPasswordComplexity(user.getLoginPwd());
		if (extendedInfoDmn.getPwdStyle()) {
			user.setLoginPwd( USER_MD5_PREFIX + EncryptHelper.md5(user.getLoginPwd()));
			// The sign password is optional and is hashed only when it is present, in the same
			// style as the login password.
			if (StringUtils.isNotBlank(user.getSignPwd())) {
				user.setSignPwd(USER_MD5_PREFIX + EncryptHelper.md5(user.getSignPwd()));
			}
		} else {
			user.setLoginPwd(EncryptHelper.encrypt(user.getLoginPwd()));
			if (StringUtils.isNotBlank(user.getSignPwd())) {
				user.setSignPwd(EncryptHelper.encrypt(user.getSignPwd()));
			}
		}
		user.setCreateDate(new Date());
		user = userDmn.save(user);
		userCollaborationSvc.add((JSONObject) JSON.toJSON(user));
		return user;
	}

	/**
	 * Only the whitelisted fields below are copied onto the stored entity. loginName and userType
	 * must be present but are never changed, and neither are the state or the passwords.
	 */
	@Override
	public boolean modifyUser(User user) {
		// 用于更新两种人员信息:第一种,更新已有的人员信息;第二种,更新刚刚创建或生成的新的人员信息
		// 必填字段验证:必须先保证必填字段已写,守住基本的门槛
		String[] requiredFields = { "loginName", "userName", "userType" };
		// 如果密码为空则随机生成一个，并且不修改密码
		if (StringUtil.isEmpty(user.getLoginPwd())) {
			// A random placeholder fills an empty password field on the incoming object. Passwords
			// are not in the copied field list, so the stored password stays unchanged either way.
			user.setLoginPwd(UUID.randomUUID().toString());
		}
		BeanHelper.checkNullable(user, requiredFields, "无法更新新的人员，因为没有为它尝试将必要字段[{0}]的值设置为空");
		fieldValidateDefinitionDmn.validate(user, userDmn.getEntityName(), null, Arrays.asList("loginPwd", "signPwd"));
		// 获取已有的人员的实体
		UserEntity userEntity = null;

		// The guid is preferred for the lookup; the numeric id is used only when the guid is
		// empty.
		if (StringUtils.isNotEmpty(user.getGuid())) {
			userEntity = userDmn.getByGuid(user.getGuid());
		} else {
			userEntity = userDmn.getById(user.getId());
		}
		if (userEntity == null) {
			throw new BusinessException(String.format("无法更新[user=%s]的用户信息，因为没有找到该用户", user));
		}
		// 如果配置项中有手机号必须唯一一说,则还需要验证手机号是否唯一.
		if (userConfigSvc.getMobilephoneMustUnique()) {
			if (StringUtils.isNotBlank(user.getMobilephone())) {
				// The user's own guid is excluded, so saving a user with the number they already
				// hold passes the uniqueness check.
				User u = userDmn.getUserByMobilephoneAndGuidNot(user.getMobilephone(), user.getGuid());
				// 异常：手机号重复
				if (u != null)
					throw new BusinessException("用户手机号码与其他人的手机号码重复");
			}
		}
		// 将新的人员信息赋予给已有的实体,此实体执行更新保存操作
		String[] canUpdatedField = { "email", "iconUrl", "mobilephone", "postcode", "py", "remark", "sortNo",
				"telephone", "userName", "isInStaff", "jobNumber", "level" };
		// Copies just the listed properties from the incoming user onto the loaded entity.
		BeanHelper.copyProperties(user, userEntity, canUpdatedField);
		userDmn.save(userEntity);
		// Active users, state 1, are sent as modified; users in any other state are sent as
		// deleted, and userRecover later sends them as added.
		if (userEntity.getState() == 1) {
			userCollaborationSvc.modify((JSONObject) JSON.toJSON(userEntity));
		} else {
			userCollaborationSvc.delete((JSONObject) JSON.toJSON(userEntity));
		}
		return true;
	}

	/**
	 * The guid lookup decides between addUser and modifyUser. A null user returns null, and any
	 * exception, a BusinessException included, is logged and rethrown wrapped with its message.
	 */
	@Override
	public User saveUser(User user) {
		User userBack = null;
		//根据guid判断更新还是新增
		try {
			if (user != null) {
				// 根据guid查询同名人员
				UserEntity userEntity = userDmn.getByGuid(user.getGuid());
				if (userEntity == null) {
					// 新增人员信息
					userBack = this.addUser(user);
				} else {
					// 更新人员信息
					this.modifyUser(user);
					// After an update the caller's object is returned, not a reloaded entity, so
					// fields modifyUser did not copy may differ from what is stored.
					userBack = user;
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new BusinessException(e, "保存用户失败：{0}", e.getMessage());
		}
		return userBack;
	}
	
	@Override
	public User leaveUser(String userGuid) {
		UserEntity user = userDmn.getByGuid(userGuid);//离职用户
		userDmn.leave(user);
		if(userConfigSvc.getIfDimissionDeleteRelation()){
		// The UserLeftEvent carries only login name, user name and guid, and it is published only
		// when the configuration says relations are removed on departure.
		applicationEventPublisher.publishEvent(new UserLeftEvent(new BaseUserDTO(user.getLoginName(),user.getUserName(),user.getGuid()))) ;
		}
		return user;
	}
	
	/**
	 * Returns true when any role the user is a member of has exactly the given Chinese role name;
	 * memberships whose role no longer loads are skipped, and the loop stops at the first match.
	 */
	@Override
	public Boolean checkUesrPublicRoleAuthority(String currentUserLoginName) {
		Boolean result = false;
		User user = userDmn.getUserByLoginName(currentUserLoginName);
		List<RoleMember> roleMembers = roleMemberDmn.getByMemberGuid(user.getGuid());
		if(CollectionUtils.isNotEmpty(roleMembers)){
			for(RoleMember roleMember : roleMembers){
				Role r = roleDmn.getRole(roleMember.getRoleGuid());
				if ( r != null) {
					if("公共角色管理".equals(r.getRoleName())){
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	@Override
	public List<OrgDTO> getOrgsByUserGuidContainOrgRelationship(String userGuid) {
		List<OrgDTO> result = new ArrayList<>();
		// Each org's short name is replaced by its full short-name chain from the top. The result
		// is null, not empty, when the user has no active orgs.
		List<OrgDTO> ods = BeanHelper.copyProperties(getOrgsByUserGuid(userGuid), OrgDTO.class);
		if(CollectionUtils.isNotEmpty(ods)){
			for(OrgDTO od : ods){
				od.setShortName(getOrgShortNameChain(od));
				result.add(od);
			}
		}else{
			result = null;
		}
		return result;
	}

  @Override
  public void userRecover(String userGuid) {
    // Sets the user back to state 1 and sends an add to the collaboration service, matching the
    // delete that modifyUser sends for inactive users.
    UserEntity user = userDmn.loadByGuid(userGuid);
    user.setState(1);
    userDmn.save(user);
    userCollaborationSvc.add((JSONObject) JSON.toJSON(user));
  }

  /**
   * Removes every station role the user holds in this org, one role at a time, so that role
   * membership is cleaned up per role.
   */
  private void removeStationRolesByOrgGuidAndUserGuid(String orgGuid, String userGuid) {
    List<String> roleGuids = stationDmn.getRoleGuidsByOrgUser(orgGuid, userGuid);
    deleteStationRoles(orgGuid, userGuid, roleGuids);
  }

  @Override
  public void deleteStationRoles(String orgGuid, String userGuid, List<String> roleGuids) {
	  // A null or empty role list does nothing.
	  if(CollectionUtil.isNotEmpty(roleGuids)) {
		  for(String roleGuid : roleGuids) {
			  removeRoleFromOrgUser(orgGuid, userGuid, roleGuid);
		  }
	  }
  }
  
  /**
   * The station row is removed first, then the code checks whether any other org still gives this
   * user the role. Only when none does is the role membership dropped. Checking before the removal
   * would always find the station being removed.
   */
  private void removeRoleFromOrgUser(String orgGuid, String userGuid, String roleGuid) {
	  	stationDmn.removeRoleFromOrgUser(orgGuid, userGuid, roleGuid);
		boolean exist = stationDmn.existByRoleGuidAndUserGuid(roleGuid,userGuid);
		if(!exist) {
			roleMemberDmn.deleteMembersFromRole(roleGuid, Arrays.asList(userGuid));
		}
  }


  /**
   * Each public overload ends in the protected addUserToOrg(Org, String, boolean), which holds the
   * duplicate check and builds the membership row.
   */
  @Override
  public OrgUser addUserToOrg(String userGuid, String orgGuid) {
    return addUserToOrg(userGuid, orgGuid, false);
  }

  @Override
  public OrgUser addUserToOrg(OrgUser ou) {
    return addUserToOrg(ou.getUserGuid(), ou.getOrgGuid(), ou.getIsManager());
  }
  
  @Override
  public OrgUser addUserToOrg(String userGuid, String orgGuid, boolean isManager) {
    Org org = orgDmn.loadByGuid(orgGuid);
    return addUserToOrg(org, userGuid, isManager);
  }

  protected OrgUser addUserToOrg(Org org, String userGuid) {
    return addUserToOrg(org, userGuid, false);
  }
  
  @Override
  public OrgUser addUserToOrg(OrgUserEntity ou) {
	logger.debug("新增数据OrgUser=[{}]" ,JSON.toJSONString(ou));
    // isManager is unboxed here, so a membership object with a null isManager throws a
    // NullPointerException.
    return addUserToOrg(ou.getUserGuid(), ou.getOrgGuid(), ou.getIsManager().booleanValue());
  }
  

  /**
   * Loads the user for its id and name, refuses a second membership of the same user in the same
   * org, and saves a new membership row that stores both ids and guids.
   */
  protected OrgUser addUserToOrg(Org org, String userGuid, boolean isManager) {
    User user = userDmn.loadByGuid(userGuid);
    if (orgUserDmn.count(org.getGuid(), userGuid) > 0) {
      throw new BusinessException("用户【{0}】已经存在于机构【{1}】中，不能重复添加！",
          user.getUserName(), org.getFullName());
    }
    OrgUserEntity ou = new OrgUserEntity();
    ou.setOrgId(org.getId());
    ou.setOrgGuid(org.getGuid());
    ou.setUserId(user.getId());
    ou.setUserGuid(userGuid);
    ou.setIsManager(isManager);
    // 9999 puts the new member after explicitly sorted members.
    ou.setSortNo(9999);// 默认不排序的情况下排到最后面

    return orgUserDmn.save(ou);
  }

  /**
   * The org is loaded once for all users; the loop throws at the first user who is already a
   * member, and later users are not added.
   */
  @Override
  public void addUsersToOrg(String orgGuid, List<String> userGuids) {
    Org org = orgDmn.loadByGuid(orgGuid);
    for ( String userGuid : userGuids) {
      addUserToOrg(org, userGuid);
    }
  }

  /**
   * Station roles are removed before the membership row, so role memberships that depended only on
   * this org are dropped as well.
   */
  public boolean deleteOrgUser(String orgGuid, String userGuid) {
	  removeStationRolesByOrgGuidAndUserGuid(orgGuid, userGuid);
	  orgUserDmn.deleteByOrgGuidAndUserGuid(orgGuid,userGuid);
	  return true;
  }

  @Override
  public void deleteUsersFromOrg(String orgGuid, List<String> userGuids) {
    for (String userGuid : userGuids) {
      deleteOrgUser(orgGuid, userGuid);
    }
  }
  
  @Override
  public void deleteUserFromOrgs(String userGuid) {
    // Goes through deleteOrgUser for each membership, so station cleanup runs for every org the
    // user leaves.
    List<OrgUser> ous = orgUserDmn.getByUserGuid(userGuid);
    for (OrgUser ou : ous) {
      deleteOrgUser(ou.getOrgGuid(), ou.getUserGuid());
    }
  }

  @Override
  public OrgUserDTO convertOrgUser2DTO(OrgUser orgUser) {
    OrgUserDTO dto = null;
    if (orgUser != null) {
      dto = BeanHelper.copyProperties(orgUser, OrgUserDTO.class);
      User user = userDmn.loadByGuid(dto.getUserGuid());
      dto.setUserName(user.getUserName());
      dto.setUserLoginName(user.getLoginName());
    }
    return dto;
  }

  @Override
  public List<OrgUserDTO> convertOrgUser2DTO(List<OrgUser> orgUsers) {
    // Returns null, not an empty list, for null or empty input.
    List<OrgUserDTO> dtos = null;
    if (!CollectionUtils.isEmpty(orgUsers)) {
      dtos = new ArrayList<OrgUserDTO>();
      for ( OrgUser orgUser : orgUsers) {
        dtos.add(convertOrgUser2DTO(orgUser));
      }
    }
    return dtos;
  }
  
  /**
   * The org itself is always included. Unless level is QUERY_LEVEL_SELF, its descendants down to
   * level are added. Duplicates are removed because a user can belong to several of these orgs.
   */
  @Override
  public List<User> getUserByOrg(String orgGuid, int level) {
    List<String> orgGuids = new ArrayList<>(Arrays.asList(orgGuid));
    if (level != QUERY_LEVEL_SELF) {
      List<Org> orgs = orgDmn.getChildren(orgGuid, level, 0, false);
      for (Org org : orgs) {
        orgGuids.add(org.getGuid());
      }
    }
    List<User> users = orgUserDmn.getUsersByOrgGuidInWithSort(orgGuids);
    BeanUtil.removeDuplicate(users);
    return users;
  }
  
  @Override
  public List<String> getUserGuidsByOrgIds(Collection<Integer> orgIds, int level, boolean excludeChildUnit) {

    List<Org> orgs = orgDmn.findByIds(orgIds);
    return getUserGuidsByOrg(BeanHelper.copyPropertyToList(orgs, String.class, "guid"), level, excludeChildUnit);
  }

  /**
   * Starts from the given orgs, adds their descendants down to level, and with excludeChildUnit
   * drops the subtrees under child orgs of type 1, other than the start org, before collecting
   * member guids.
   */
  public List<String> getUserGuidsByOrg(Collection<String> orgGuids, int level, boolean excludeChildUnit) {
    List<Org> orgs = orgDmn.findByGuids(orgGuids);

    Set<Org> orgSet = new HashSet<Org>();
    Set<Org> childUnitChildren = new HashSet<Org>();
    if(level != QUERY_LEVEL_SELF) {
      for (Org org : orgs) {
        List<Org> children = orgDmn.getChildren(org.getGuid(), level, 0, false);

        orgSet.addAll(children);

        // 排除下级单位的子机构
        if (excludeChildUnit && !CollectionUtils.isEmpty(children)) {
          for (Org child : children) {
            // Only type 1 children that are not the start org itself have their subtrees removed.
            if (child.getOrgType() == 1 && !StringUtils.equals(child.getGuid(), org.getGuid())) {
              childUnitChildren.addAll(orgDmn.getChildren(child.getGuid(), level, 0, true));
            }
          }
        }
      }
    }
    // Removal applies only to the descendant set, so the starting orgs from findByGuids are always
    // kept even when they also sit under an excluded unit.
    orgSet.removeAll(childUnitChildren);

    orgs.addAll(orgSet);
    List<OrgUser> orgUsers = orgUserDmn.getByOrgGuidIn(BeanHelper.copyPropertyToList(orgs, String.class, "guid"));

    List<String> userGuids = new ArrayList<String>();
    // The result can hold the same user guid more than once, once per membership; getUsersByOrg
    // removes duplicates before loading.
    for (OrgUser orgUser : orgUsers) {
      userGuids.add(orgUser.getUserGuid());
    }
    
    return userGuids;
  }


  
  @Override
  public List<User> getUsersByOrg(Collection<Integer> orgIds, int level, boolean excludeChildUnit) {
    List<String> userGuids =  getUserGuidsByOrgIds(orgIds, level, excludeChildUnit);
    BeanUtil.removeDuplicate(userGuids);
    // Users are sorted by sortNo and then by userName.
    return userDmn.findByGuids(userGuids, new Sort("sortNo", "userName"));
  }
  
  @Override
  public List<User> getUsersByOrgGuids(List<String> orgGuids) {
    // An empty list or a null first element gives an empty result without querying.
    if (CollectionUtils.isEmpty(orgGuids) || orgGuids.get(0) == null) {
      return new ArrayList<User>();
    } else {
      return orgUserDmn.getUsersByOrgGuidIn(orgGuids);
    }
  }
  
  @Override
  public Page<User> pageUsersByOrgGuids(int pageIndex, int pageSize, List<String> orgGuids) {
    // pageIndex is 1-based here and converted to Spring's 0-based page number, so page 1 requests
    // page 0.
    PageRequest page = new PageRequest(pageIndex-1, pageSize);
    if (CollectionUtils.isEmpty(orgGuids)) {
      return new PageImpl<User>(new ArrayList<User>(), page, 0);
    } else {
      return orgUserDmn.pageUsersByOrgGuidIn(page, orgGuids);
    }
  }

  @Override
  public List<Org> getOrgByUser(Integer userId, List<Integer> orgTypes) {
    UserEntity user = userDmn.loadById(userId);
    return getOrgByUser(user.getGuid(), orgTypes);
}

  @Override
  public List<Org> getOrgByUser(String userGuid, List<Integer> orgTypes) {
    // Collects the guids of every org the user belongs to and lets orgDmn filter them by the
    // requested org types.
    List<OrgUserEntity> orgUser = orgUserDmn.getByUserGuid(userGuid);
    List<String> orgGuid = new ArrayList<>();
    for(OrgUser ou : orgUser){
        orgGuid.add(ou.getOrgGuid());
    }
    return orgDmn.getOrgByGuids(orgGuid, orgTypes);
}

  @Override
  public List<Role> getRolesByOrg(String orgGuid) {
    return orgRoleDmn.getRolesByOrg(orgGuid);
  }

  @Override
  public Page<Role> prepareRolesCanAddToOrg(Integer pageIndex, Integer pageSize, String searchContent, String orgGuid) {
    Pageable pageRequest = PageUtil.getPageable(pageIndex, pageSize);
    Page<Role> result = null;
    // A blank search text uses the unfiltered query, and any other text uses the searching one.
    if (StringUtil.isBlank(searchContent)) {
      result = orgRoleDmn.getRolesCanAddToOrg(orgGuid, pageRequest);
    } else {
      result = orgRoleDmn.getRolesCanAddToOrg(orgGuid, searchContent, pageRequest);
    }
    return result;
  }

  @Override
  public List<OrgRole> addStationRolesToOrg(String orgGuid, List<String> roleGuids) {
    if (StringUtil.isBlank(orgGuid)) {
      throw new BusinessException("机构的Guid为空，无法设置机构岗位角色关联");
    }
    if (CollectionUtil.isEmpty(roleGuids)) {
      throw new BusinessException("岗位角色的Guid为空，无法设置机构岗位角色关联");
    }
    List<OrgRole> orgRoles = new ArrayList<>();
    for (String roleGuid : roleGuids) {
      orgRoles.add(orgRoleDmn.add(orgGuid, roleGuid));
    }
    return orgRoles;
  }

  @Override
  public void deleteStationRolesFromOrg(String orgGuid, List<String> roleGuids) {
    if (StringUtil.isBlank(orgGuid)) {
      throw new BusinessException("机构的Guid为空，无法设置机构岗位角色关联");
    }
    if (CollectionUtil.isEmpty(roleGuids)) {
      throw new BusinessException("岗位角色的Guid为空，无法设置机构岗位角色关联");
    }
    // Stations for these roles in the org are deleted before the org-role links. Role memberships
    // are not touched here, unlike in removeRoleFromOrgUser.
    stationDmn.deleteByOrgGuidAndRoleGuidIn(orgGuid, roleGuids);
    orgRoleDmn.deleteByOrgGuidAndRoleGuidIn(orgGuid, roleGuids);
  }

  @Override
  public void chanegOrgRoleSortNoUp(String orgGuid, String roleGuid) {
    // The org-role link is loaded to get its own guid, which SortUtil moves using orgRoleDmn as
    // the sort modifier.
    OrgRoleEntity orgRole = orgRoleDmn.load(orgGuid, roleGuid);
    SortUtil.up(orgRole.getGuid(), orgRoleDmn);
  }

  @Override
  public void chanegOrgRoleSortNoDown(String orgGuid, String roleGuid) {
    OrgRoleEntity orgRole = orgRoleDmn.load(orgGuid, roleGuid);
    SortUtil.down(orgRole.getGuid(), orgRoleDmn);
  }

  /**
   * For each membership the parent chain is fetched and its first element is taken. When that
   * first org is the main bureau and a next element exists, the next org is used. A chain of main
   * bureau, region, department therefore yields the region. One entry is added per membership, so
   * duplicates are possible.
   */
  @Override
  public List<OrgDTO> getRegionalDepartmentOfUser(String loginName) {
    User user = userDmn.loadUserByLoginName(loginName);
    Org mainBureau = orgDmn.getMainBureau();
    List<OrgDTO> result = new ArrayList<>();
    List<OrgUser> ous = orgUserDmn.getByUserGuid(user.getGuid());
    if (CollectionUtil.isNotEmpty(ous)) {
      String orgGuid = null;
      for (OrgUser ou : ous) {
        List<Org> orgList = orgDmn.getParentOrgList(ou.getOrgGuid(), true);
        if (CollectionUtil.isNotEmpty(orgList)) {
          Iterator<Org> it = orgList.iterator();
          Org firstOrg = it.next();
          Org regional = firstOrg;
          // 第一级为主局时取其下一级机构
          if (StringUtil.equals(firstOrg.getGuid(), mainBureau.getGuid()) && it.hasNext()) {
            regional = it.next();
          }
          result.add(BeanHelper.copyProperties(regional, OrgDTO.class));
        }
      }
    }
    return result;
  }

  @Override
  public OrgDTO addOrg(Org org, String parentGuid, String realmGuid) {
    if (StringUtil.isNotEmpty(parentGuid)) {
      org.setParentGuid(parentGuid);
    }
    org = orgDmn.addOrg(org);
    // 只有单位类型的机构才关联到域
    if (StringUtil.isNotEmpty(realmGuid) && 1 == org.getOrgType()) {
      realmOrgDmn.add(realmGuid, org.getGuid());
    }
    return BeanHelper.copyProperties(org, OrgDTO.class);
  }

  @Override
  public void changeOrgSortUp(String orgGuid) {
    // Sorting uses the sibling scope built in afterPropertiesSet.
    SortUtil.up(orgGuid, commonOrgSortModifier);
  }

  @Override
  public void changeOrgSortDown(String orgGuid) {
    SortUtil.down(orgGuid, commonOrgSortModifier);
  }

  /**
   * Depth-1 children of the parent, used as the sibling set when orgs are reordered.
   */
  List<Org> getManageableDirectChildren(String parentGuid) {
    return orgDmn.getChildren(parentGuid, 1, 0, false);
  }


  @Override
  public List<Org> getOrgsByUserId(Integer userId) {
    UserEntity user = userDmn.loadById(userId);
    return getOrgsByUserGuid(user.getGuid());
  }

  @Override
  public List<Org> getOrgsByUserGuid(String userGuid) {
    // Orgs whose state is not 1 are dropped and duplicates are removed through a HashSet, so the
    // order of the result is not defined.
    List<OrgUserEntity> orgUsers = orgUserDmn.getByUserGuid(userGuid);
    List<String> orgGuids = new ArrayList<>();
    for(OrgUser orgUser : orgUsers){
      orgGuids.add(orgUser.getOrgGuid());
    }
    List<Org> orgIt = orgDmn.findByBigGuids(orgGuids);
    // The loop runs backwards so that removing an element does not shift items the loop has not
    // reached yet.
    for(int i =  orgIt.size()-1; i > -1; i--){
      Org org = orgIt.get(i);
      if(org.getState() != 1){
        orgIt.remove(org);
      }
    }
    Set<Org> orgSet = new HashSet<>();
    for(Org org : orgIt){
      orgSet.add(org);
    }
    return new ArrayList<>(orgSet);
  }

  
  /**
   * Walks up through getParentByGuid until no parent is returned, prepending each parent's short
   * name and a slash. Own name "Dept" with parent "Branch" under root "HQ" gives "HQ/Branch/Dept".
   */
  private String getOrgShortNameChain(OrgDTO od){
      String result = null;
      if(od != null){
        StringBuffer sb = new StringBuffer(od.getShortName());
        Org o = od;
        do{
          o = orgDmn.getParentByGuid(o.getGuid());
          if(o != null){
              sb.insert(0, o.getShortName() + "/");
          }
        }while(o != null);
        result = sb.toString();
      }
      return result;
  }
  
  /**
   * Type 1 returns the user's active orgs directly. Type 0 keeps ancestors whose tree code has
   * length 6, which the code treats as root level. Any other type keeps ancestors of org type 1.
   * Ancestors without a tree code are skipped.
   */
  @Override
  public List<Org> getUserUnit(Integer type, String loginName) {
		List<Org> result = null;
		User user = userDmn.getUserByLoginName(loginName);
		List<Org> userOrgs = getOrgsByUserGuid(user.getGuid());
		// 直属单位
		if (1 == type) {
			result = userOrgs;
		} else {
			Set<Org> orgSet = new HashSet<>();
			Set<String> orgGuids = new HashSet<>();
			for (Org org : userOrgs) {
				orgGuids.add(org.getGuid());
			}
			List<Org> allOrgs = orgDmn.listParent(orgGuids, true);

			for (Org org : allOrgs) {
				if (org.getTreeCode() != null) {
					// 根
					if (0 == type) {
						if (org.getTreeCode().length() == 6) {
							orgSet.add(org);
						}
					}
					// 单位
					else {
						if (org.getOrgType() == 1) {
							orgSet.add(org);
						}
					}
				}
			}
			result = new ArrayList<>(orgSet);
		}
		return result;
	}

  /**
   * Joins the full names of the selected orgs with commas; the result is an empty string when
   * there are none.
   */
  @Override
  public String getUserUnitNames(Integer type, String loginName) {
	  List<Org> units = getUserUnit(type, loginName);
	  String unitNames = "";
	  int index = 0;
	  for (Org org : units) {
		  if(index == 0) {
			  unitNames =  org.getFullName();
		  }else {
			  unitNames = unitNames + "," + org.getFullName();
		  }
		  index ++;
	  }
	return unitNames;
  }

  /**
   * Builds one "unit full name,org full name" pair per selected org and joins the pairs with
   * semicolons, so two orgs give "U1,O1;U2,O2".
   */
  @Override
   	public String getUserUnitsName(Integer type, String loginName) {
	  List<Org> units = getUserUnit(type, loginName);
	  String unitNames = "";
	  int index = 0;
	  for (Org org : units) {
		  if(index == 0) {
			  unitNames = orgDmn.getUnit(org).getFullName();
			  unitNames = unitNames + "," + org.getFullName();
		  }else {
			  unitNames = unitNames+ ";" + orgDmn.getUnit(org).getFullName();
			  unitNames = unitNames + "," + org.getFullName();
		  }
		  index ++;
	  }
	return unitNames;
   	}

  /**
   * Converts both ids to guids; a null unitId is passed on as a null unit guid.
   */
  @Override
  public List<Org> getUserFirstUnitInUnit(Integer userId, Integer unitId) {

    String userGuid = userDmn.loadById(userId).getGuid();
    String unitGuid = null;
    if (unitId != null) {
      unitGuid = orgDmn.loadById(unitId).getGuid();
    }
    return getUserFirstUnitInUnit(userGuid, unitGuid);
  }
  
  /**
   * With a unit guid, that unit is returned only when it appears among the parents of the user's
   * orgs. Without one, the first element returned by listParent is returned. An empty list means
   * no match.
   */
  public List<Org> getUserFirstUnitInUnit(String userGuid, String unitGuid) {
    List<OrgUserEntity> orgUsers = orgUserDmn.getByUserGuid(userGuid);
    List<String> orgGuids = new ArrayList<>();
    for(OrgUser orgUser : orgUsers){
      orgGuids.add(orgUser.getOrgGuid());
    }
    //获取上级机构的所有信息
    List<Org> parentOrgs = orgDmn.listParent(orgGuids, true);
    List<Org> units = new ArrayList<>();
    if (unitGuid != null) {
      for(Org org : parentOrgs){
        if (StringUtils.equals(org.getGuid(), unitGuid)) {
          units.add(org);
        }
      }
    }else if (!parentOrgs.isEmpty()) {
      units.add(parentOrgs.get(0));
    }
    return units;
  }

  @Override
  public List<Org> getUserDirectUnitInUnit(Integer userId, Integer unitId) {

    Org org = orgDmn.getOrg(unitId);
    UserEntity user = userDmn.getById(userId);
    return getUserDirectUnitInUnit(user.getGuid(), org.getGuid());
  }


  /**
   * Returns those children of the unit, as listed by listChildren, that the user is directly a
   * member of.
   */
  public List<Org> getUserDirectUnitInUnit(String userGuid, String unitGuid) {
    List<Org> childrens = orgDmn.listChildren(Arrays.asList(unitGuid));
    List<Org> orgs = new ArrayList<>();
    Set<String> orgGuids = new HashSet<>();
    List<OrgUserEntity> ous = orgUserDmn.getByUserGuid(userGuid);
    for(OrgUser ou : ous){
      orgGuids.add(ou.getOrgGuid());
    }
    for (Org child : childrens) {
      if (orgGuids.contains(child.getGuid())) {
        orgs.add(child);
      }
    }
    return orgs;
  }
  
  /**
   * Keeps only type 1 orgs among the parents of the user's orgs.
   */
  @Override
  public List<Org> listUserUnit(String userGuid) {
    List<Org> units = new ArrayList<>();
    List<OrgUser> orgUsers = orgUserDmn.getByUserGuid(userGuid);
    List<String> orgGuids = new ArrayList<String>();
    for(OrgUser ou : orgUsers){
      orgGuids.add(ou.getOrgGuid());
    }
    List<Org> orgs = orgDmn.listParent(orgGuids, true);
    
    for (Org org : orgs) {
      if (org.getOrgType() == 1) {
        units.add(org);
      }
    }
    
    return units;
  }
  
  @Override
  public Org getUserUnit(Integer userId) {
    return getUserUnit(userDmn.loadById(userId).getGuid());
  }
  
  @Override
  public Org getUserUnit(String userGuid) {
    List<Org> orgs = listUserUnit(userGuid);
    // The first unit in listUserUnit's order, or null when the user has none.
    return CollectionUtils.isEmpty(orgs) ? null : orgs.get(0);
  }

  /**
   * orgIdOrOrgGuids can hold Integer ids or String guids; the type of the first element decides
   * how the whole collection is read. Null or empty means no org filter. resultMode is a bit set:
   * 1 adds users, 2 adds roles, and 3 adds both, with users placed under roles.
   */
  @Override
  public List<TreeNodeDTO> getExtOrgTree(String realmGuid,Collection orgIdOrOrgGuids, int resultMode) {

    List<String> orgGuids = null;
    if(orgIdOrOrgGuids != null) {
      if(CollectionUtils.isEmpty(orgIdOrOrgGuids)) {
        orgGuids = new ArrayList<>();
      }else if(orgIdOrOrgGuids.iterator().next() instanceof Integer) {
        orgGuids = BeanHelper.copyPropertyToList(orgDmn.findByIds(orgIdOrOrgGuids), String.class, "guid");
      }else {
        orgGuids = new ArrayList<>(orgIdOrOrgGuids);
      }
    }
    
    List<TreeNodeDTO> userAndRoleWithOrg = new ArrayList<TreeNodeDTO>();
    List<Org> orgs =  null;
    
    // Without a realm, all orgs or the children of the given orgs are used; with a realm, all of
    // its orgs or the realm-scoped children of each given org.
    if(StringUtils.isEmpty(realmGuid) ) {
      if(CollectionUtils.isEmpty(orgGuids)) {
        orgs = new ArrayList (orgDmn.getAllOrg());
      }else {
        orgs = orgDmn.listChildren(orgGuids);
      }
    }else {
      if(CollectionUtils.isEmpty(orgGuids)) {
        orgs = orgDmn.getOrgsOfRealm(realmGuid, null, 0, 0, true);
        
      }else {
        orgs = new ArrayList<Org>();
        for(String orgGuid : orgGuids) {
          orgs.addAll(orgDmn.getOrgChildrenOfRealms(orgGuid, 0, 0, true));
        }
      }
    }
    
    for (Org org : orgs) {
      // Requested orgs lose their parent guid so that they show as roots of the returned tree.
      // This changes the loaded Org objects themselves.
      if(!CollectionUtils.isEmpty(orgGuids) && orgGuids.contains(org.getGuid())) {
        org.setParentGuid(null);
      }
      TreeNodeDTO treeNode = TreeNodeDTOHelper.transformToTreeNode(org);
      userAndRoleWithOrg.add(treeNode);
    }
    List<Object[]> userList = null;
    List<Object[]> roleList = null;
    // resultMode 按位标识：1 查询用户，2 查询角色
    boolean queryUser = (resultMode & 1) == 1;
    boolean queryRole = (resultMode & 2) == 2;
    // When roles are requested, users are attached under role nodes instead of directly under
    // orgs.
    boolean userBelongToRole = queryRole;
    List<String> queryOrgGuids = BeanHelper.copyPropertyToList(orgs, String.class, "guid");
    BeanUtil.removeDuplicate(queryOrgGuids);
    if (!CollectionUtils.isEmpty(queryOrgGuids)) {
      List<TreeNodeDTO> roleDtos = new ArrayList<>();
      if (queryRole) {
        
        roleList = orgRoleDmn.getOrgRoleExts(queryOrgGuids);
        if (CollectionUtil.isNotEmpty(roleList)) {
          for (Object[] roleDto : roleList) {
            TreeNodeDTO treeNode = new TreeNodeDTO();
            
            // Role row columns are read by position: 0 id, 1 guid, 2 name, 3 object type, 4 parent
            // id, 5 parent guid, 6 sort number, 7 extStr, 8 extInt. A missing sort number becomes
            // -1.
            treeNode.setId(Integer.valueOf(roleDto[0].toString()));
            treeNode.setGuid(roleDto[1].toString());
            treeNode.setName(roleDto[2].toString());
            treeNode.setTreeNodeType("role");
            treeNode.setObjectType(Integer.valueOf(roleDto[3].toString()));
            treeNode.setParentId(Integer.valueOf(roleDto[4].toString()));
            treeNode.setParentGuid(roleDto[5].toString());
            treeNode.getExtMap().put("sortNo", roleDto[6] == null ? -1 : roleDto[6]);
            treeNode.setExtStr(roleDto[7].toString());
            treeNode.setExtInt(Integer.valueOf(roleDto[8].toString()));
            roleDtos.add(treeNode);
          }
          userAndRoleWithOrg.addAll(roleDtos);
        }
        
      }
      if (queryUser) {
        if(userBelongToRole) {
          List<String> roleGuids = new ArrayList<>();
          //reset role's guid.
          for(TreeNodeDTO roleDto : roleDtos) {
            // Each role node swaps values: it takes columns 7 and 8 as its guid and id, and keeps
            // the original role guid and id in extStr and extInt. The station match below relies
            // on the role guid now being in extStr.
            String roleGuid= roleDto.getGuid();
            Integer roleId = roleDto.getId();
            roleGuids.add(roleGuid);
            
            roleDto.setGuid(roleDto.getExtStr());
            roleDto.setId(roleDto.getExtInt());
            roleDto.setExtStr(roleGuid);
            roleDto.setExtInt(roleId);
          }
          if(CollectionUtil.isNotEmpty(roleGuids)) {
            // The query uses "or", so it can return stations for other org and role pairs; the
            // loop below keeps only those that match a role node on both org and role.
            List<StationEntity> stations = stationDmn.findByOrgGuidInOrRoleGuidIn(queryOrgGuids, roleGuids);
            if(CollectionUtil.isNotEmpty(stations)) {
              List<ExtStation> extStations = new ArrayList<>();
              for(Station station : stations) {
                for(TreeNodeDTO roleDto : roleDtos) {
                  // The role node's parent guid is its org, so a station belongs under a node only
                  // when both its org and its role match; only the first matching node is used.
                  if(StringUtil.equals(roleDto.getParentGuid(), station.getOrgGuid()) && StringUtil.equals(roleDto.getExtStr(), station.getRoleGuid())) {
                    ExtStation extStation = new ExtStation();
                    extStation.roleDto = roleDto;
                    extStation.userGuid = station.getUserGuid();
                    extStations.add(extStation);
                    break;
                  }
                }
              }
              if(CollectionUtil.isNotEmpty(extStations)) {
                // All station users are loaded in one query, and each station then finds its user
                // in that list; stations whose user is not found are skipped.
                List<User> users = userDmn.findByGuids(BeanHelper.copyPropertyToList(extStations, String.class, "userGuid"));
                for(ExtStation extStation : extStations) {
                  User user = (User)BeanUtil.find(users, "guid", extStation.userGuid);
                  if(user != null) {
                    TreeNodeDTO treeNode = TreeNodeDTOHelper.transformToTreeNode(user, null);
                    // User nodes are parented on the role node's swapped id and guid, which is
                    // what the tree shows for that role.
                    treeNode.setParentId(extStation.roleDto.getId());
                    treeNode.setParentGuid(extStation.roleDto.getGuid());
                    userAndRoleWithOrg.add(treeNode);
                  }
                }
              }
            }
          }
        }else {
          userList = orgUserDmn.getOrgUserExts(queryOrgGuids);
          if (CollectionUtil.isNotEmpty(userList)) {
            for (Object[] userDto : userList) {
              
              TreeNodeDTO treeNode = new TreeNodeDTO();
              treeNode.setId(Integer.valueOf(userDto[0].toString()));
              treeNode.setGuid(userDto[1].toString());
              treeNode.setName(userDto[2].toString());
              treeNode.setExtStr(userDto[3].toString());
              
              // A user row without a parent id gets 0; a missing sort number becomes -1.
              treeNode.setParentId(userDto[4] == null ? 0 : Integer.valueOf(userDto[4].toString()));
              treeNode.setParentGuid(userDto[5].toString());
              treeNode.getExtMap().put("sortNo", userDto[6] == null ? -1 : userDto[6]);
              treeNode.setTreeNodeType("user");
              userAndRoleWithOrg.add(treeNode);
            }
          }
        }
      }
      
    }

    return userAndRoleWithOrg;
  }

  /**
   * Pairs a role tree node with the guid of a user stationed under it; copyPropertyToList reads
   * userGuid by that property name.
   */
  class ExtStation {
    TreeNodeDTO roleDto;
    String userGuid;
  }

  @Override
  public List<Org> getOrgByRoles(Collection<String> roleGuids, List<Integer> orgTypes) {
    List<Org> orgs = null;
    if (!CollectionUtils.isEmpty(roleGuids)) {
    	orgs = orgRoleDmn.getOrgByRoleGuidAndOrgTypes(roleGuids, orgTypes);
    }
    // Never returns null: no role guids or no matches give an empty list.
    orgs = CollectionUtils.isEmpty(orgs) ? new ArrayList<Org>() : orgs;
    return orgs;
  }

  @Override
  public List<Org> getOrgByRolesAndUserId(List<String> roleGuids, Integer userId,
      List<Integer> orgTypes) {
    String userGuid = null;
    if (userId != null) {
      UserEntity user = userDmn.getById(userId);
      if (user != null) {
        userGuid = user.getGuid();
      }
    }
    return getOrgByRolesAndUserGuid(roleGuids, userGuid, orgTypes);
  }

  @Override
  public List<Org> getOrgByRolesAndUserGuid(List<String> roleGuids, String userGuid,
      List<Integer> orgTypes) {
    List<Org> orgFromRoles = getOrgByRoles(roleGuids, orgTypes);
    // Without a user, every org that matches the roles is returned; with a user, only the orgs the
    // user also belongs to, compared by guid.
    if (userGuid == null) {
      return orgFromRoles;
    }
    List<Org> orgs = new ArrayList<Org>();

      List<Org> orgFromUser = getOrgByUser(userGuid, orgTypes);
      List<String> orgGuidFromUser = BeanHelper.copyPropertyToList(orgFromUser, String.class, "guid");
      for (Org org : orgFromRoles) {
        if (orgGuidFromUser.contains(org.getGuid())) {
          orgs.add(org);
        }
    }
    return orgs;
  }

  @Override
  @Deprecated
  public List<Org> getOrgList(Integer type, String loginName) {
    User user = userDmn.getUserByLoginName(loginName);
    if (user == null) {
      throw new BusinessException("没有找到用户登陆名为：{0}的用户。" , loginName);
    }
    List<Org> orgs = getOrgsByUserGuid(user.getGuid());
    // A null type counts as 0. Type 0 maps each org to its root unit, 2 to its parent unit, and 1,
    // 3 and 4 return the user's orgs as they are. Any other type gives an empty list. Duplicates
    // collapse in the set.
    int queryType = type == null ? 0 : type;
    Set<Org> orgResp = new HashSet<>();
    switch (queryType) {
      case 0: 
        for (Org org : orgs) {
          orgResp.add(orgDmn.getOrgRootUnit(org.getGuid()));
        }
        break;
      case 1: 
        orgResp = new HashSet<>(orgs);
        break;
      case 2:
        for (Org org : orgs) {
          orgResp.add(orgDmn.getUintParentUnit(org.getGuid()));
        } 
        break;
      case 3:
      case 4: 
        orgResp = new HashSet<>(orgs);
        break;
      default: 
        break;
    }
    return new ArrayList<>(orgResp);
  }

  @Override
  public List<Org> getUserUnitInUnit(Integer type, Integer unitId, String loginName) {

    // Delegates with only type and loginName to getOrgList.
    return getOrgList(type, loginName);
  }

  @Override
  public Page<UserDTO> pageUsersCanAddToOrg(Integer pageIndex, Integer pageSize, Set<String> sortProperties, String direction,
			String orgGuid, String searchContent) {
	  // Offers the users of the org's realm who are not already members of the org, paged and
	  // sorted as requested.
	  String realmGuid = orgDmn.getRealmGuidByOrgGuid(orgGuid);
	  List<String> existedUserGuids = orgUserDmn.getUserGuidsByOrgGuid(orgGuid);
	  
	  return userDmn.pageUsersOfRealms(pageIndex,pageSize,sortProperties,direction,realmGuid,searchContent,existedUserGuids);
  }
  
  @Override
public String orgUserModifyPrepare(String realmGuid) {

		    List<Org> orgs = orgDmn.getOrgsOfRealm(realmGuid, null, 0, 0, true);
		    // DisableCircularReferenceDetect makes fastjson write repeated objects in full instead
		    // of as $ref references.
		    return "{\"orgs\":" + JSON.toJSONString(orgs, SerializerFeature.DisableCircularReferenceDetect) +
		        "}";
   
}
  @Override
  public void deleteOrgUsers(Collection<String> guids) {

    // Station roles are cleared for each membership before the memberships are deleted in one
    // batch, so role memberships are cleaned up the same way as in deleteOrgUser.
    if (CollectionUtils.isNotEmpty(guids)) {
      List<OrgUserEntity> ous = orgUserDmn.findByGuids(guids);
      if(CollectionUtils.isNotEmpty(ous)) {
        for(OrgUserEntity ou : ous) {
          removeStationRolesByOrgGuidAndUserGuid(ou.getOrgGuid(), ou.getUserGuid());
        }
      }
      orgUserDmn.delete(ous);
    }
  }
	@Override
	public void deleteStationRoles(String roleGuid, List<String> userGuids) {
		// Removes only station rows for this role and these users; role memberships and org-role
		// links stay.
		stationDmn.deleteByRoleGuidAndUserGuidIn(roleGuid, userGuids);
		
	}
	
	@Override
	public void addUserToRealm(String userGuid, String realmGuid, List<String> orgGuids) {
		
		// The user is added to the realm first and then to each listed org as a non-manager; an
		// existing membership makes addUserToOrg throw.
		userDmn.addUserToRealm(userGuid,realmGuid);
		if(CollectionUtils.isNotEmpty(orgGuids)) {
		  for(String orgGuid : orgGuids) {
		    addUserToOrg(userGuid, orgGuid);
		  }
		}
	}
  @Override
  public void addUserToStationRole(String orgGuid, String userGuid, String roleGuid) {
    
    // Writes only the station row. addStationRole also adds the role membership and the org-role
    // link.
    stationDmn.addRoleToOrgUser(orgGuid, userGuid, roleGuid);
  }

  @Override
  public Page<OrgUser> prepareStationUserMember(Pageable pageable, String realmGuid, String roleGuid, String searchContent) {

    return orgUserDmn.prepareStationUserMemberByPage(pageable,realmGuid,roleGuid,searchContent);
  }

  @Override
  public List<Role> getStationRolesByOrgUser(String orgGuid, String userGuid) {

    List<String> roleGuids = stationDmn.getRoleGuidsByOrgUser(orgGuid, userGuid);

    BeanUtil.removeDuplicate(roleGuids);
    return roleDmn.findByGuids(roleGuids, new Sort("sortNo"));
  }

  @Override
  public void addStationRole(String orgGuid, String userGuid, List<String> roleGuids) {

    if (!CollectionUtils.isEmpty(roleGuids)) {
      for (String roleGuid : roleGuids) {
        addRoleToOrgUser(orgGuid, userGuid, roleGuid);
      }
    }

  }
  
  /**
   * Three writes mirror removeRoleFromOrgUser: the role membership, passing 1 as its type, the
   * org-role link, and the station row.
   */
  private void addRoleToOrgUser(String orgGuid, String userGuid, String roleGuid) {
    roleMemberDmn.add(roleGuid, userGuid, 1);
    orgRoleDmn.add(orgGuid,roleGuid);
    stationDmn.addRoleToOrgUser(orgGuid, userGuid, roleGuid);
  }

  @Override
  public Page<Role> prepareStationRole(Pageable pageable, String realmGuid, String orgGuid, String userGuid) {

    User user = userDmn.loadByGuid(userGuid);
    List<String> existedRoleGuids = stationDmn.getRoleGuidsByOrgUser(orgGuid, userGuid);
    // Offers realm roles of type 2, leaving out the ones the user already holds in this org
    // through a station.
    if (CollectionUtils.isEmpty(existedRoleGuids)) {
      return roleDmn.getTypesAndRealmGuid(pageable, realmGuid,
          2);
    } else {
      return roleDmn.getTypesAndRealmGuidAndGuidNotIn(pageable, realmGuid,
          2, existedRoleGuids);
    }
  }

  @Override
  public List<SimpleUserDTO> getUsersWhitOutSendingAuthCode() {
    List<SimpleUserDTO> resp = new ArrayList<>();
    // A user has opted out when an extended-info row under this field name has the value true and
    // the user's guid as subject identity.
    List<ExtendedInfoEntity> extendedInfoEntities=extendedInfoDmn.getByFieldNameAndBooleanValue(FIELD_NAME_DO_NOT_SEND_AUTHCODE,true);
    if (CollectionUtil.isNotEmpty(extendedInfoEntities)) {
      List<User> users=userDmn.findByGuids(BeanHelper.copyPropertyToList(extendedInfoEntities,String.class,"subjectIdentity"));
      if (CollectionUtil.isNotEmpty(users)) {
        resp.addAll(BeanHelper.copyProperties(users, SimpleUserDTO.class));
      }
    }
    
    return resp;
  }

  @Override
  public Page<SimpleUserDTO> prepareUsersWithOutSendingAuthCode(Integer pageIndex, Integer pageSize, String condition,
      String realmGuid) {
    List<String> excludeUserGuids = new ArrayList<>();
    List<ExtendedInfoEntity> extendedInfoEntities=extendedInfoDmn.getByFieldNameAndBooleanValue(FIELD_NAME_DO_NOT_SEND_AUTHCODE,true);
    if (CollectionUtil.isNotEmpty(extendedInfoEntities)) {
      excludeUserGuids.addAll(BeanHelper.copyPropertyToList(extendedInfoEntities, String.class, "subjectIdentity"));
    }
    // Users who have already opted out are excluded, so only users who can still be disabled are
    // offered.
    Page<User> users = userDmn.searchUser(pageIndex, pageSize, 1, condition, Arrays.asList(realmGuid), excludeUserGuids);
    return BeanHelper.convertPage(users, SimpleUserDTO.class);
  }

  @Override
  public void disableAuthCode(List<String> userGuids) {

    if (CollectionUtil.isNotEmpty(userGuids)) {
      // One new row is saved per user; disabling a user twice adds a second row, which
      // ifNotSendLoginAuthcodeByLoginName still reads as disabled.
      List<ExtendedInfoEntity> newExcludedUserFromAuthCode = new ArrayList<>();
      for (String userGuid : userGuids) {
        ExtendedInfoEntity extendedInfoEntity = new ExtendedInfoEntity();
        extendedInfoEntity.setBooleanValue(true);
        extendedInfoEntity.setFieldName(FIELD_NAME_DO_NOT_SEND_AUTHCODE);
        extendedInfoEntity.setSubjectIdentity(userGuid);
        newExcludedUserFromAuthCode.add(extendedInfoEntity);
      }
      extendedInfoDmn.save(newExcludedUserFromAuthCode);
    }
  }

  @Override
  public void enableAuthCode(List<String> userGuids) {
    if (CollectionUtil.isNotEmpty(userGuids)) {
      // Deletes every opt-out row of these users under the field name.
      extendedInfoDmn.deleteBySubjectIdentityInAndFieldName(userGuids,FIELD_NAME_DO_NOT_SEND_AUTHCODE);
    }
  }

  @Override
  public boolean ifNotSendLoginAuthcodeByLoginName(String loginName) {
    User user = userDmn.loadUserByLoginName(loginName);
    List<ExtendedInfoEntity> conf = extendedInfoDmn.getByFieldNameAndBooleanValueAndSubjectIdentity(FIELD_NAME_DO_NOT_SEND_AUTHCODE, true, user.getGuid());
    return CollectionUtil.isNotEmpty(conf);
  }

  @Override
  public List<Role> getRoleOfOrgByOrgId(Collection<Integer> orgIds) {
    // When no ids are given, orgGuids stays null and getRoleOfOrg returns an empty list.
    List<String> orgGuids = null;
    if (CollectionUtil.isNotEmpty(orgIds)) {
      List<Org> orgs = orgDmn.findByIds(orgIds);
      orgGuids = BeanHelper.copyPropertyToList(orgs, String.class, "guid");
    }
    return getRoleOfOrg(orgGuids);
  }

  @Override
  public List<Role> getRoleOfOrg(Collection<String> orgGuids) {
    List<Role> roles = null;
    if (!CollectionUtils.isEmpty(orgGuids)){
        roles = stationDmn.getRoleByOrgGuids(orgGuids);
    }
    roles = CollectionUtils.isEmpty(roles) ? new ArrayList<Role>() : roles;
    return roles;
  }
  @Override
  public List<TreeNodeDTO> getLazyTreeByOrgId(int orgId) {
    List<TreeNodeDTO> vos = new ArrayList<>();
    Org org = orgDmn.loadById(orgId);
    // Lists the org's direct child orgs and then its own members, without descendants, for one
    // level of a lazily loaded tree.
    List<Org> orgChildren = orgDmn.getChildren(org.getGuid(),1,2,false);
    for(Org child : orgChildren){
      vos.add(convertOrg2LazyTree(child, null, null));
    }
    List<User> users = getUserByOrg(org.getGuid(), QUERY_LEVEL_SELF);
    for(User user : users){
      vos.add(convertUser2LazyTreeVO(user, org));
    }
    return vos;
  }

  /**
   * An org node is open only when both counts are given and neither is positive; null counts, as
   * passed by getLazyTreeByOrgId, always give closed.
   */
  TreeNodeDTO convertOrg2LazyTree(Org org, Long childOrgCount, Long childUserCount){
    TreeNodeDTO vo = TreeNodeDTOHelper.transformToTreeNode(org);
    vo.getExtMap().put("type", "org");
    if(childOrgCount != null && childUserCount != null){
      if(childOrgCount <= 0 && childUserCount <= 0){
          vo.getExtMap().put("state", "open");
      }else{
          vo.getExtMap().put("state", "closed");
      }
    }else{
        vo.getExtMap().put("state", "closed");
    }
    vo.getExtMap().put("IconCls", "icon-org");
    return vo;
  }

  private TreeNodeDTO convertUser2LazyTreeVO(User user, Org parentOrg) {
    TreeNodeDTO vo = TreeNodeDTOHelper.transformToTreeNode(user, parentOrg);
    // User nodes are leaves, so they are always open.
    vo.getExtMap().put("state", "open");
    vo.getExtMap().put("IconCls", "icon-user");
    return vo;
  }

@Override
public List<User> getUsersByOrgId(Integer type, Integer organizationId) {
	
	// type is passed to getUserByOrg as the depth level; the null check below guarantees a
	// non-null list.
	OrgEntity org = orgDmn.loadById(organizationId);
    List<User> users = getUserByOrg(org.getGuid(), type);
      users = users == null ? new ArrayList<User>() : users;
    
    return users;
}

@Override
public List<User> getUsersByUnitIdsRecursion(List<Integer> unitIds) {
	// The guids list is reused: it holds org guids first, then the member user guids, which can
	// repeat when a user belongs to several orgs.
	List<Org> children = orgDmn.listRelatedChildrenRecursion(unitIds);
	List<String> guids=new ArrayList<String>();
	for(Org org:children){
		guids.add(org.getGuid());
	}
	Iterable<OrgUser> orgUsers=orgUserDmn.getByOrgGuidIn(guids);
	guids.clear();
	for(OrgUser ou:orgUsers){
		guids.add(ou.getUserGuid());
	}
	return userDmn.findByGuids(guids);
}
  @Override
  public List<User> listOrgUser(Collection<Integer> organIds) {
    List<Org> orgs = orgDmn.listChildrenByIds(organIds);
    List<String> orgGuids = new ArrayList<>();
    for (Org ou : orgs) {
      orgGuids.add(ou.getGuid());
    }
    List<OrgUser> orgUsers = null;
    // The membership query is skipped when no orgs were found, and an empty guid list is passed to
    // findByGuids in that case.
    if (orgGuids.size() > 0) {
      orgUsers = orgUserDmn.getByOrgGuidIn(orgGuids);
    }
    orgGuids.clear();
    if (!CollectionUtils.isEmpty(orgUsers)) {


      for (OrgUser ou : orgUsers) {
        orgGuids.add(ou.getUserGuid());
      }
    }
    return userDmn.findByGuids(orgGuids);
  }
  @Override
  public List<Org> getUserUnits(Integer userId) {
    // Loads the user by id and returns the type 1 units from listUserUnit.
    UserEntity user = userDmn.loadById(userId);
    return listUserUnit(user.getGuid());
  }
}
