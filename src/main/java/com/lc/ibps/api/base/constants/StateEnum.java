/*
 * Fixed table of response state codes with default texts; codes other than 200 are grouped by
 * their first three digits, and a text holding %s needs one argument when formatted, as
 * BaseException does with String.format when given arguments.
 */
package com.lc.ibps.api.base.constants;

/**
 * 返回状态码及其默认描述。
 */
public enum StateEnum {

	/**
	 * 200 is the only success code; every other constant reports a failure.
	 */
	SUCCESS(200, "成功"),
	/**
	 * The 401 group covers token, account, authorization-parameter, client-permission and
	 * rate-limit refusals; 401002 takes the account as its %s argument.
	 */
	ILLEGAL_TOKEN_RESPONSE_EMPTY(401001, "令牌服务响应为空"),
	ILLEGAL_ACCOUNT_NO_EXISTED(401002, "账号【%s】不存在"),
	ILLEGAL_AUTH_A_PARAMETER_IS_REQUIRED(401003, "缺少必要的授权参数"),
	ILLEGAL_AUTH_CLIENT_API(401004, "客户端无权访问该接口"),
	ILLEGAL_INTERFACE_LIMITING(401005, "接口访问过于频繁，已限流"),
	/**
	 * The 601 group covers scheduled tasks.
	 */
	ERROR_TIMER(601001, "定时任务操作失败"),
	ERROR_TIMER_EXIST(601002, "定时计划已存在"),
	ERROR_TIMER_EXIST_UPDATE(601003, "定时任务已存在，请编辑"),
	ERROR_TIMER_NOT_EXIST(601004, "定时任务不存在"),
	ERROR_SERVICE_URL_EMPTY(601005, "任务调用的服务地址为空"),
	/**
	 * The 602 group covers parties such as orgs, positions, employees, groups, roles and levels;
	 * 602012 and 602013 each take one %s argument.
	 */
	ERROR_ENTITY(602001, "参与者操作失败"),
	ERROR_ENTITY_NO_ID_THAT_MATCHES_THE_ATTRIBUTE(602002, "没有与属性匹配的参与者"),
	ERROR_ORG(602003, "组织操作失败"),
	ERROR_POSITION(602004, "岗位操作失败"),
	ERROR_EMPLOYEE(602005, "员工操作失败"),
	ERROR_EMPLOYEE_UNKOWN(602006, "未知的员工"),
	ERROR_GROUP(602007, "用户组操作失败"),
	ERROR_ROLE(602008, "角色操作失败"),
	ERROR_ROLE_NOT_SUPPORT(602009, "角色不支持该操作"),
	ERROR_ROLE_PLEASE_USE_THE_ROLE_INTERFACE_TO_QUERY(602010, "请使用角色接口查询"),
	ERROR_LEVEL(602011, "等级操作失败"),
	ERROR_PARTY_PARAMETER_EMPTY(602012, "缺少参数：%s"),
	ERROR_PARTY_RELATIONSHIP_TYPE_BIZ_NOT_EXIST(602013, "参与者关系业务类型【%s】不存在"),
	ERROR_PARTY_TRANSFER_EXCEPTION(602014, "参与者转换异常"),
	/**
	 * 603 covers categories, dictionaries, events, notices and mail; 604 covers resources and
	 * rights; 605 covers desktops.
	 */
	ERROR_CAT_CATEGORY(603001, "分类操作失败"),
	ERROR_CAT_TYPE(603002, "分类类型操作失败"),
	ERROR_CAT_DICTIONARY(603003, "数据字典操作失败"),
	ERROR_EVENT(603004, "服务事件操作失败"),
	ERROR_NEWS(603005, "公告操作失败"),
	ERROR_MAIL_CONFIG(603006, "邮箱配置有误，连接失败"),
	ERROR_OUT_MAIL(603007, "外部邮件操作失败"),
	ERROR_SYSTEM_APPRES(604001, "资源操作失败"),
	ERROR_SYSTEM_RESOURCES(604002, "系统资源操作失败"),
	ERROR_SYSTEM_RIGHTSDEF(604003, "权限定义操作失败"),
	ERROR_SYSTEM_AUTH(604004, "授权操作失败"),
	ERROR_SYSTEM_PERMISSION_MODULE(604005, "权限模块操作失败"),
	ERROR_SYSTEM_CONFIGURE_IN_PERMISSION_CONFIGURATION_DATA(604006, "请在权限配置中配置数据"),
	ERROR_SYSTEM_DESKTOP(605001, "桌面操作失败");

	private final int code;
	private final String text;

	StateEnum(int code, String text) {
		this.code = code;
		this.text = text;
	}

	public int getCode() {
		return code;
	}

	public String getText() {
		return text;
	}

}
