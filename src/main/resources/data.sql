-- 超级管理员 admin
MERGE INTO IBPS_PARTY_ENTITY (ID_, NAME_, ALIAS_, PARTY_TYPE_, PARENT_ID_, PATH_, DEPTH_, SN_) KEY (ID_) VALUES ('1', '超级管理员', 'admin', 'employee', '0', '0.1.', 1, 1);
MERGE INTO IBPS_PARTY_USER (ID_, ACCOUNT_, IS_SUPER_) KEY (ID_) VALUES ('1', 'admin', 'Y');
MERGE INTO IBPS_PARTY_EMPLOYEE (ID_, NAME_, STATUS_) KEY (ID_) VALUES ('1', '超级管理员', 'actived');
-- 默认密码规则
MERGE INTO IBPS_AUTH_USER_SECURITY (ID_, NAME_, MIN_LENGTH_, COMPLEXITY_, IS_DEFAULT_) KEY (ID_) VALUES ('1', '默认密码规则', 6, 'letter,number', 'Y');
-- 子系统：应用（资源默认所属）和平台
MERGE INTO IBPS_AUTH_SUBSYSTEM (ID_, NAME_, ALIAS_) KEY (ID_) VALUES ('app', '应用系统', 'app');
MERGE INTO IBPS_AUTH_SUBSYSTEM (ID_, NAME_, ALIAS_) KEY (ID_) VALUES ('platform', '平台管理', 'platform');
-- 分类标识（即分类树的根节点）：表单分类（服务例子默认）、数据字典
MERGE INTO IBPS_CAT_CATEGORY (ID_, CATEGORY_KEY_, NAME_, SN_) KEY (ID_) VALUES ('FORM_TYPE', 'FORM_TYPE', '表单分类', 1), ('DIC_TYPE', 'DIC_TYPE', '数据字典', 2);
-- 权限配置：移动端资源按用户、组织、岗位、角色、用户组授权
MERGE INTO IBPS_COMMON_RIGHTS_CONFIG (ID_, KEY_, ENTITY_TYPE_, ENTITY_ID_KEY_, OWN_RIGHTS_) KEY (ID_) VALUES ('appres', 'appres', 'IBPS_APP_RES', 'ID_', 'all,employee,org,position,role,group');
-- 权限配置：桌面栏目按用户、组织、岗位、角色、用户组授权
MERGE INTO IBPS_COMMON_RIGHTS_CONFIG (ID_, KEY_, ENTITY_TYPE_, ENTITY_ID_KEY_, OWN_RIGHTS_) KEY (ID_) VALUES ('desktopColumn', 'desktopColumn', 'IBPS_DESKTOP_COLUMN', 'ID_', 'all,employee,org,position,role,group');
