package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.base.query.FieldRelation;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.base.core.monitor.StopWatchUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.time.DateUtil;
import com.lc.ibps.base.db.model.DefaultFieldLogic;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.db.mybatis.domain.DefaultPage;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.base.web.context.RequestContext;
import com.lc.ibps.bpmn.api.IBpmInstService;
import com.lc.ibps.bpmn.api.IBpmTaskChangeService;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.persistence.model.BpmTaskVo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IDesktopFacadeService;
import com.lc.ibps.common.constant.NewsStatus;
import com.lc.ibps.common.desktop.entity.Favorites;
import com.lc.ibps.common.msg.persistence.entity.InnerMessagePo;
import com.lc.ibps.common.msg.persistence.entity.MessageReceiverPo;
import com.lc.ibps.common.msg.repository.InnerMessageRepository;
import com.lc.ibps.common.msg.repository.MessageReceiverRepository;
import com.lc.ibps.common.system.persistence.entity.NewsPo;
import com.lc.ibps.common.system.repository.NewsRepository;
import com.lc.ibps.common.system.repository.NewsRightsRepository;
import com.lc.ibps.office.api.IBpmInitiatedService;
import com.lc.ibps.office.api.IBpmReceivedService;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;
import com.lc.ibps.org.auth.repository.ResourcesRepository;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;
import com.lc.ibps.org.party.persistence.entity.PartyRelPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyPositionRepository;
import com.lc.ibps.org.party.repository.PartyRelRepository;
import com.lc.ibps.org.spi.SpiUserService;
import com.lc.ibps.org.spi.SpiUserServiceUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.event.Level;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 桌面管理数据展示 门面
 *
 */
@Api(tags = "桌面管理数据展示门面", value = "桌面管理数据展示门面 ")
@Service
public class DesktopFacadeProvider  extends  GenericProvider implements IDesktopFacadeService  {

    @Resource
    @Lazy
    private PartyEmployeeRepository partyEmployeeRepository;

    @Resource
    @Lazy
    private PartyRelRepository partyRelRepository;

    @Resource
    @Lazy
    private NewsRepository newsRepository;

    @Resource
    @Lazy
    private NewsRightsRepository newsRightsRepository;

    @Resource
    @Lazy
    private ResourcesRepository resourcesRepository;

    @Autowired
    @Lazy
    private IBpmInitiatedService bpmInitiatedService;

    @Autowired
    @Lazy
    private IBpmReceivedService bpmReceivedService;

    @Autowired
    @Lazy
    private IBpmTaskChangeService bpmTaskChangeService;

    @Autowired
    @Lazy
    private IBpmInstService bpmInstService;

    @Resource
    @Lazy
    private InnerMessageRepository innerMessageRepository;

    @Resource
    @Lazy
    private MessageReceiverRepository messageReceiverRepository;

    @Autowired
    @Lazy
    private PartyPositionRepository partyPositionRepository;

    private int pageNo = 1;

    private int limit = 15;


    @ApiOperation(value = "个人信息", notes = "个人信息")
    @Override
    public APIResult<Object> userInfo() {
        APIResult<Object> result = new APIResult<>();
        try {
            Map<String, Object> json = new HashMap<>();
            if (TenantUtil.isTenantEnabled() && TenantContext.isTenantAdmin()) {
                SpiUserService service = SpiUserServiceUtil.load();
                PartyUserPo currentUser = service.getByAccount(ContextUtil.getCurrentUserAccount());
                json.put("userId", currentUser.getUserId());
                json.put("account", currentUser.getAccount());
                json.put("fullname", currentUser.getFullname());
                json.put("mobile", StringUtil.isBlank(currentUser.getMobile()) ? "" : currentUser.getMobile());
                json.put("email", currentUser.getEmail());
                Map<String, Object> mainTenant = (Map<String, Object>) TenantContext.getMainTenant();
                json.put("orgName", mainTenant.get("name"));
            } else {
                // 用户信息
                User currentUser = ContextUtil.getCurrentUser();
                PartyEntity org = ContextUtil.getCurrentOrg();
                // 获取主岗位信息
                PartyPositionPo mainPostByUserId = partyPositionRepository.findMainPostByUserId(ContextUtil.getCurrentUserId());
                PartyEmployeePo employee = partyEmployeeRepository.get(ContextUtil.getCurrentUserId());
                json.put("userId", currentUser.getUserId());
                json.put("account", currentUser.getAccount());
                json.put("fullname", currentUser.getFullname());
                json.put("mobile", StringUtil.isBlank(currentUser.getMobile()) ? "" : currentUser.getMobile());
                json.put("photo", BeanUtils.isNotEmpty(employee) && StringUtil.isNotBlank(employee.getPhoto()) ? employee.getPhoto() : "");
                json.put("email", BeanUtils.isNotEmpty(employee) ? employee.getEmail() : "");
                json.put("gender", BeanUtils.isNotEmpty(employee) ? employee.getGender() : "");
                json.put("address", BeanUtils.isNotEmpty(employee) && StringUtil.isNotEmpty(employee.getAddress()) ? employee.getAddress() : "");
                String orgName = "";
                if (BeanUtils.isNotEmpty(org)) {
                    orgName = org.getName();
                }
                json.put("orgName", orgName);
                StringBuilder posNames = new StringBuilder("");
                // 岗位只显示主岗位
                if (BeanUtils.isNotEmpty(mainPostByUserId)) {
                    posNames.append(mainPostByUserId.getName());
                }
                json.put("posName", posNames.toString());
            }
            result.setData(json);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "待办事宜", notes = "待办事宜")
    @Override
    public APIResult<List<?>> pendingMatters() {
        APIResult<List<?>> result = new APIResult<>();
        try {
            // 待办任务
            List<BpmTaskPo> list = new ArrayList<>();
            APIRequest reqeust = new APIRequest(pageNo, limit);
            APIResult<APIPageList<BpmTaskPo>> taskResult = bpmReceivedService.pending(reqeust);
            if (taskResult.isSuccess() && BeanUtils.isNotEmpty(taskResult.getData())) {
                list = taskResult.getData().getDataResult();
                List<BpmTaskVo> taskVoList = new ArrayList<>();
                for (BpmTaskPo task : list) {
                    BpmTaskVo vo = new BpmTaskVo();
                    org.springframework.beans.BeanUtils.copyProperties(task, vo);
                    APIResult<BpmInstPo> instResult = bpmInstService.get(vo.getProcInstId());
                    BpmInstPo inst = null;
                    if (instResult.isSuccess() && BeanUtils.isNotEmpty(instResult.getData())) {
                        inst = instResult.getData();
                        PartyEmployeePo po = partyEmployeeRepository.get(inst.getCreateBy());
                        if (BeanUtils.isNotEmpty(po)) {
                            vo.setInstCreateBy(po.getId());
                            vo.setInstCreator(po.getName());
                            vo.setInstCreatorPhoto(po.getPhoto());
                        }
                        taskVoList.add(vo);
                    } else {
                        result.setState(instResult.getState());
                        result.setCause(instResult.getCause());
                        return result;
                    }
                }
                result.setData(taskVoList);
            } else {
                result.setState(taskResult.getState());
                result.setCause(taskResult.getCause());
            }
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "已办事宜", notes = "已办事宜")
    @Override
    public APIResult<List<?>> alreadyMatters() {
        APIResult<List<?>> result = new APIResult<>();
        try {
            APIRequest reqeust = new APIRequest(pageNo, limit);
            APIResult<APIPageList<BpmApprovePo>> handledResult = this.bpmReceivedService.handledTask(reqeust); //我的已办任务
            if (handledResult.isSuccess() && BeanUtils.isNotEmpty(handledResult.getData())) {
                result.setData(handledResult.getData().getDataResult());
            } else {
                result.setState(handledResult.getState());
                result.setCause(handledResult.getCause());
            }
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "办结事宜", notes = "办结事宜")
    @Override
    public APIResult<List<?>> completedMatters() {
        APIResult<List<?>> result = new APIResult<>();
        try {
            APIRequest reqeust = new APIRequest(pageNo, limit);
            reqeust.addParameters("end", StringUtil.build(Boolean.TRUE));
            APIResult<APIPageList<BpmInstPo>> handledResult = this.bpmReceivedService.handled(reqeust); //我的办结流程
            if (handledResult.isSuccess() && BeanUtils.isNotEmpty(handledResult.getData())) {
                result.setData(handledResult.getData().getDataResult());
            } else {
                result.setState(handledResult.getState());
                result.setCause(handledResult.getCause());
            }
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "我的办结", notes = "我的办结")
    @Override
    public APIResult<List<?>> myCompleted() {
        APIResult<List<?>> result = new APIResult<>();
        try {
            APIRequest reqeust = new APIRequest(pageNo, limit);
            APIResult<APIPageList<BpmInstPo>> handledResult = this.bpmReceivedService.completed(reqeust); //我的办结流程
            if (handledResult.isSuccess() && BeanUtils.isNotEmpty(handledResult.getData())) {
                result.setData(handledResult.getData().getDataResult());
            } else {
                result.setState(handledResult.getState());
                result.setCause(handledResult.getCause());
            }
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "我的请求", notes = "我的请求")
    @Override
    public APIResult<List<?>> myRequest() {
        APIResult<List<?>> result = new APIResult<>();
        try {
            APIResult<APIPageList<BpmInstPo>> requestResult = bpmInitiatedService.myRequest(new APIRequest(pageNo, limit));
            if (requestResult.isSuccess() && BeanUtils.isNotEmpty(requestResult.getData())) {
                result.setData(requestResult.getData().getDataResult());
            } else {
                result.setState(requestResult.getState());
                result.setCause(requestResult.getCause());
            }
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "新建流程", notes = "新建流程")
    @Override
    public APIResult<List<?>> newProcess() {
        APIResult<List<?>> result = new APIResult<>();
        try {
            APIResult<APIPageList<BpmDefinePo>> processNewResult = bpmInitiatedService.processNew(new APIRequest(pageNo, limit));
            if (processNewResult.isSuccess() && BeanUtils.isNotEmpty(processNewResult.getData())) {
                result.setData(processNewResult.getData().getDataResult());
            } else {
                result.setState(processNewResult.getState());
                result.setCause(processNewResult.getCause());
            }
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "内部消息（未读消息）", notes = "内部消息（未读消息）")
    @Override
    public APIResult<Map<String, List<?>>> unreadMessage() {
        APIResult<Map<String, List<?>>> result = new APIResult<>();
        String localId = UniqueIdUtil.getId();
        String step = "stop watch unreadMessage";
        StopWatchUtil.initAndStartLocal(localId, Level.DEBUG, step, "unreadMessage");
        try {
            Map<String, List<?>> map = new LinkedHashMap<>();
            result.setData(map);
            DefaultPage page = getDefaultPage();
            Map<String, Object> params = new HashMap<>();
            params.put("isRead", InnerMessagePo.IS_NOT_READ);

            StopWatchUtil.stopAndStartNewLocal(localId, step, "type_normal");
            params.put("messageType", "normal");
            List<InnerMessagePo> list1 = innerMessageRepository.queryMsgByUserId(ContextUtil.getCurrentUserId(), params, page);
            setDurationTime(list1);
            map.put("normal", list1);
            StopWatchUtil.stopAndStartNewLocal(localId, step, "type_system");
            params.put("messageType", "system");
            List<InnerMessagePo> list2 = innerMessageRepository.queryMsgByUserId(ContextUtil.getCurrentUserId(), params, page);
            setDurationTime(list2);
            map.put("system", list2);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
        } finally {
            StopWatchUtil.stopAndPrintLocal(localId, step);
        }
        return result;
    }

    @ApiOperation(value = "内部消息（未读消息）", notes = "内部消息（未读消息）")
    public APIResult<List<?>> unreadInnerMessage() {
        APIResult<List<?>> result = new APIResult<>();
        try {
            DefaultPage page = getDefaultPage();
            Map<String, Object> params = new HashMap<>();
            params.put("isRead", InnerMessagePo.IS_NOT_READ);
            params.put("messageType", "normal");
            List<InnerMessagePo> list1 = innerMessageRepository.queryMsgByUserId(ContextUtil.getCurrentUserId(), params, page);
            setDurationTime(list1);
            result.setData(list1);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "内部消息（未读消息）", notes = "内部消息（未读消息）")
    public APIResult<List<?>> unreadInnerMessageNew() {
        APIResult<List<?>> result = new APIResult<>();
        try {
            DefaultPage page = getDefaultPage();
            Map<String, Object> params = new HashMap<>();
            params.put("isRead", InnerMessagePo.IS_NOT_READ);
            params.put("messageType", "normal");
            List<InnerMessagePo> list1 = innerMessageRepository.queryMsgByUserId(ContextUtil.getCurrentUserId(), params, page);
            setDurationTime(list1);
            for (InnerMessagePo po : list1) {
                List<MessageReceiverPo> messageReceiverPos = messageReceiverRepository.findByMsgId(po.getId());
                PartyEmployeePo employee = partyEmployeeRepository.get(po.getOwnerId());
                po.setPhoto(BeanUtils.isNotEmpty(employee) ? employee.getPhoto() : "");
                po.setReceivers(messageReceiverPos);
            }
            result.setData(list1);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "系统消息（未读消息）", notes = "系统消息（未读消息）")
    public APIResult<List<?>> unreadSystemMessage() {
        APIResult<List<?>> result = new APIResult<>();
        try {
            DefaultPage page = getDefaultPage();
            Map<String, Object> params = new HashMap<>();
            params.put("isRead", InnerMessagePo.IS_NOT_READ);
            params.put("messageType", "system");
            List<InnerMessagePo> list1 = innerMessageRepository.queryMsgByUserId(ContextUtil.getCurrentUserId(), params, page);
            setDurationTime(list1);
            result.setData(list1);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
        }
        return result;
    }


    private void setDurationTime(List<InnerMessagePo> list) {
        for (InnerMessagePo innerMessageVo : list) {
            innerMessageVo.setDurationTime(DateUtil.timeAgo(innerMessageVo.getCreateTime(), "yyyy-MM-dd"));
        }
    }

    @ApiOperation(value = "菜单收藏", notes = "菜单收藏")
    public APIResult<List<Favorites>> favoritesMenu() {
        APIResult<List<Favorites>> apiResult = new APIResult<>();
        try {
            List<Favorites> result = new ArrayList<>();
            String systemId = RequestContext.getHttpServletRequest().getHeader("X-Authorization-systemid");
            if (StringUtil.isNotBlank(systemId)) { // 当前用户下的具有个人收藏的菜单
                Favorites resourceFavorites = getMenuFavorites(systemId);
                result.add(resourceFavorites);
            }
            apiResult.setData(result);
        } catch (Exception e) {
            setExceptionResult(apiResult, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
        }
        return apiResult;
    }

    /**
     * 菜单收藏
     */
    private Favorites getMenuFavorites(String systemId) {
        QueryFilter resourceQueryFilter = new DefaultQueryFilter();
        resourceQueryFilter.addParamsFilter("favoritesUserId", ContextUtil.getCurrentUserId());
        resourceQueryFilter.addParamsFilter("isSuper", ContextUtil.isSuper());
        resourceQueryFilter.addFilterWithRealValue("AR.SYSTEM_ID_", systemId, systemId, QueryOP.EQUAL);
        List<ResourcesPo> resList = resourcesRepository.queryByFavorites(resourceQueryFilter);
        Favorites resourceFavorites = new Favorites();
        resourceFavorites.setKey("res");
        resourceFavorites.setUrl("favorites");
        resourceFavorites.setData(resList);
        return resourceFavorites;
    }


    @ApiOperation(value = "公告消息", notes = "公告消息")
    @Override
    public APIResult<List<?>> getPubMessage() {
        APIResult<List<?>> result = new APIResult<>();
        return result;
    }


    @ApiOperation(value = "获取公告", notes = "获取公告")
    @Override
    public APIResult<List<NewsPo>> getNews() {
        APIResult<List<NewsPo>> result = new APIResult<>();
        try {
            QueryFilter queryFilter = new DefaultQueryFilter();
            boolean isSuper = ContextUtil.isSuper();
            if (!isSuper) {
                if (BeanUtils.isNotEmpty(ContextUtil.getCurrentOrg())) {
                    String orgId = ContextUtil.getCurrentOrg().getId();
                    List<String> newsIdStrList = newsRightsRepository.getNewsIdList(orgId);
                    if (BeanUtils.isNotEmpty(newsIdStrList)) {
                        queryFilter.addParamsFilter("ID_", newsIdStrList);
                    } else {
                        DefaultFieldLogic fieldLogic = new DefaultFieldLogic(FieldRelation.OR);
                        fieldLogic.addFilterWithRealValue("IS_PUBLIC_", "IS_PUBLIC_1", "Y", "Y", QueryOP.EQUAL, FieldRelation.OR);
                        fieldLogic.addFilterWithRealValue("IS_PUBLIC_", "IS_PUBLIC_2", "yes", "yes", QueryOP.EQUAL, FieldRelation.OR);
                        queryFilter.addGroup(fieldLogic);
                    }
                } else {
                    DefaultFieldLogic fieldLogic = new DefaultFieldLogic(FieldRelation.OR);
                    fieldLogic.addFilterWithRealValue("IS_PUBLIC_", "IS_PUBLIC_1", "Y", "Y", QueryOP.EQUAL, FieldRelation.OR);
                    fieldLogic.addFilterWithRealValue("IS_PUBLIC_", "IS_PUBLIC_2", "yes", "yes", QueryOP.EQUAL, FieldRelation.OR);
                    queryFilter.addGroup(fieldLogic);
                }
            }
            queryFilter.addFilterWithRealValue("STATUS_", NewsStatus.PUBLISH.getValue(), NewsStatus.PUBLISH.getValue(), QueryOP.EQUAL);
            result.setData(newsRepository.query(queryFilter));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "转办事务", notes = "转办事务")
    @Override
    public APIResult<List<?>> taskChange() {
        APIResult<List<?>> result = new APIResult<>();
        try {
            APIResult<APIPageList<BpmTaskChangePo>> changeResult = this.bpmTaskChangeService.query(new APIRequest()); //查询转办事务记录
            if (changeResult.isSuccess() && BeanUtils.isNotEmpty(changeResult.getData())) {
                result.setData(changeResult.getData().getDataResult());
            } else {
                result.setState(changeResult.getState());
                result.setCause(changeResult.getCause());
            }
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
        }
        return result;
    }

    private DefaultPage getDefaultPage() {
        DefaultPage page = new DefaultPage();
        page.setPage(1);
        page.setLimit(10);
        return page;
    }


    private boolean isMainPost(String posId, String userId) {
        PartyRelType prt = PartyRelType.get(PartyRelType.MAIN_POST.key());
        PartyRelPo rel = partyRelRepository.getByMainIdSubIdBiz(posId, userId, prt);
        return rel != null;
    }
}
