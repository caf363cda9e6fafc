/*
 * Serves eight desktop demo data calls by handing each one to DesktopDemoService, which returns a
 * JSON string. Each method wraps that string in a new APIResult as its data. If the service
 * throws, the same result is filled with the ERROR_SYSTEM_DESKTOP code, its text and the exception
 * instead. The only shared state is the injected service reference, and the calls need no order.
 * Four of the operations are marked hidden in the Swagger annotations.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IDesktopFacadeDemoService;
import com.lc.ibps.platform.service.DesktopDemoService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * Serves the IDesktopFacadeDemoService contract as a Spring service bean, with the shared
 * exception handling from GenericProvider.
 */
@SuppressWarnings("serial")
@Api(tags = "桌面管理数据展示门面-例子",value="桌面管理数据展示门面-例子 ")
@Service
public class DesktopFacadeDemoProvider extends GenericProvider implements IDesktopFacadeDemoService {

	@Autowired
	@Lazy
	private DesktopDemoService desktopDemoService;

    @ApiOperation(value = "我的日程", notes = "我的日程")
    @Override
    public APIResult<String> myCalendar() {
        // Built before the try so the same object is returned whether the service succeeds or
        // throws.
        APIResult<String> result = new APIResult<String>();
        try {
        	// The string is passed through as the data without parsing, so a null from the service
        	// gives a result with null data rather than an error.
        	String json = desktopDemoService.myCalendar();
            result.setData(json);
        } catch (Exception e) {
            // Catches every Exception, so callers get an APIResult carrying the desktop error code
            // and text instead of a thrown exception.
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "环形图表", notes = "环形图表")
    @Override
    public APIResult<String> pieChart() {
        APIResult<String> result = new APIResult<String>();
        try {
            String json = desktopDemoService.pieChart();
            result.setData(json);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "男女身高比例图表", notes = "男女身高比例图表")
    @Override
    public APIResult<String> scattergram() {
        APIResult<String> result = new APIResult<String>();
        try {
            String json = desktopDemoService.scattergram();
            result.setData(json);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
        }
        return result;
    }

    /**
     * Uses the same wrap-and-catch pattern as above, so a change to error handling must be
     * repeated in all eight methods.
     */
    @ApiOperation(value = "平均历时趋势图", notes = "平均历时趋势图")
    @Override
    public APIResult<String> averageDurationTrendChart() {
        APIResult<String> result = new APIResult<String>();
        try {
            String json = desktopDemoService.averageDurationTrendChart();
            result.setData(json);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
        }
        return result;
    }

    /**
     * hidden = true leaves this operation out of the generated API documentation, but the method
     * stays callable through the interface.
     */
    @ApiOperation(value = "线性图表", notes = "线性图表", hidden = true)
    @Override
    public APIResult<String> lineChart() {
        APIResult<String> result = new APIResult<String>();
        try {
            String json = desktopDemoService.lineChart();
            result.setData(json);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "柱形图表", notes = "柱形图表", hidden = true)
    @Override
    public APIResult<String> barChart() {
        APIResult<String> result = new APIResult<String>();
        try {
            String json = desktopDemoService.barChart();
            result.setData(json);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "地理区域图表", notes = "地理区域图表", hidden = true)
    @Override
    public APIResult<String> standardArea() {
        APIResult<String> result = new APIResult<String>();
        try {
            String json = desktopDemoService.standardArea();
            result.setData(json);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
        }
        return result;
    }

    /**
     * Its annotation label is generic, so the method name is what tells this call apart from the
     * other chart calls.
     */
    @ApiOperation(value = "图表", notes = "图表", hidden = true)
    @Override
    public APIResult<String> mixTimelineFinance() {
        APIResult<String> result = new APIResult<String>();
        try {
            String json = desktopDemoService.mixTimelineFinance();
            result.setData(json);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
        }
        // The result is returned on both the success and the error path.
        return result;
    }

}
